/*
 * Plays encrypted local chapter files. The factory builds a new EncryptedFileDataSource on each
 * call and attaches the optional transfer listener to it. open lines the cipher up with the
 * requested position, and read decrypts as it goes while counting down the remaining length. close
 * releases the file and ends the transfer only once.
 */
package com.selrario.iqraaly.player.iqraalyplayer.factory

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import java.io.RandomAccessFile
import java.math.BigInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Data sources that read a downloaded chapter file (.men), decrypting it with the chapter's key and
 * IV in a counter mode such as AES/CTR/NoPadding.
 */
class EncryptedFileDataSourceFactory(
    private val algorithm: String,
    private val key: ByteArray,
    private val iv: ByteArray,
    private val listener: TransferListener?
) : DataSource.Factory {
    override fun createDataSource(): DataSource =
        EncryptedFileDataSource(algorithm, key, iv).apply { listener?.let { addTransferListener(it) } }
}

/**
 * A counter mode lets a read start anywhere: the cipher starts at the block holding the position,
 * with the IV advanced by that block's number.
 */
class EncryptedFileDataSource(
    private val algorithm: String,
    private val key: ByteArray,
    private val iv: ByteArray
) : BaseDataSource(false) {
    private var file: RandomAccessFile? = null
    private var cipher: Cipher? = null
    private var uri: Uri? = null
    private var bytesRemaining = 0L
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        uri = dataSpec.uri
        val file = RandomAccessFile(dataSpec.uri.path, "r").also { file = it }
        // Example: position 40 gives block 2 and a seek to byte 32. The 8 bytes from 32 to 39 are
        // fed through the cipher and dropped, so the next output is plaintext byte 40.
        val block = dataSpec.position / BLOCK
        file.seek(block * BLOCK)
        cipher = Cipher.getInstance(algorithm).apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(counterAt(block)))
            val skipped = ByteArray((dataSpec.position % BLOCK).toInt())
            file.readFully(skipped)
            update(skipped)
        }
        // When no length is set, everything from the position to the end of the file is read.
        bytesRemaining = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length
        else file.length() - dataSpec.position
        opened = true
        transferStarted(dataSpec)
        return bytesRemaining
    }

    private fun counterAt(block: Long): ByteArray {
        // takeLast(16) drops a sign byte or a carry past 128 bits, so the counter wraps around.
        // The next line pads a shorter value with leading zeros to 16 bytes.
        val counter = BigInteger(1, iv).add(BigInteger.valueOf(block)).toByteArray().takeLast(BLOCK.toInt())
        return ByteArray(BLOCK.toInt() - counter.size) + counter.toByteArray()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesRemaining == 0L) return C.RESULT_END_OF_INPUT
        // Never reads past bytesRemaining, so a bounded DataSpec stops at its length.
        val encrypted = ByteArray(minOf(length.toLong(), bytesRemaining).toInt())
        val read = file!!.read(encrypted)
        if (read == -1) return C.RESULT_END_OF_INPUT
        val decrypted = cipher!!.update(encrypted, 0, read)
        System.arraycopy(decrypted, 0, buffer, offset, decrypted.size)
        bytesRemaining -= decrypted.size
        bytesTransferred(decrypted.size)
        return decrypted.size
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        uri = null
        cipher = null
        try {
            file?.close()
        } finally {
            file = null
            // transferEnded fires only after a successful open, even if close runs more than once.
            if (opened) {
                opened = false
                transferEnded()
            }
        }
    }

    private companion object {
        const val BLOCK = 16L
    }
}

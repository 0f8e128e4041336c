package com.selrario.iqraaly

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import com.google.firebase.FirebaseApp
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.UserManager
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import stubs.backend.BackendServer
import stubs.backend.BackendState
import java.io.File

/** The host's part of a start: the replacement backend, then the app launched as Android launches it. */
object Host {
    private var server: BackendServer? = null

    /** On the port the app's BASE_URL names (-Diqraaly.base.url moves both, so test runs side by side don't meet). */
    fun backend(): BackendServer = server ?: BackendServer.start(java.net.URI(BuildConfig.BASE_URL).port).also { server = it }

    fun stopBackend() { server?.stop(); server = null }

    /** The test's end, as the app's process ends: its activities and services are destroyed (a static bus kept them), then the backend stops. */
    fun end() {
        activities.reversed().forEach { it.close() }
        activities.clear()
        services.values.forEach { it.destroy() }
        services.clear()
        stopBackend()
    }

    /** Registers a user through the app's own UserManager, which signs them in. */
    fun signIn(email: String = "sara@example.com", password: String = "secret123") {
        boot()
        backend()
        UserManager.getUserManager(RuntimeEnvironment.getApplication()).iqrRegister("Sara", email, password).blockingGet()
    }

    /** Test code alone makes a user paid: no flow of the app or the backend stores a purchase. */
    fun pay(email: String = "sara@example.com") {
        backend().state.users.values.first { it.email == email }.purchases.add(BackendState.Purchase().apply {
            productId = "com.selrario.iqraaly.monthly"; paymentMethod = "card"
            purchaseTime = System.currentTimeMillis(); expiryTime = purchaseTime + 30L * 86_400_000
        })
    }

    /** A signed-in user's main screen. */
    fun main(email: String = "sara@example.com"): MainActivity {
        signIn(email)
        return launch() as MainActivity
    }

    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private val activities = mutableListOf<ActivityController<out Activity>>()

    private fun service(name: String) = services.getOrPut(name) {
        Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java)).create()
    }

    /** What a device has and Android does before the first activity: a device id, the manifest's providers. */
    fun boot() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2e8a41c07d93b6")
        services.clear()
        // A library keeps the first application's view model factory statically; each test's app has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        // So does Firebase its app (the remote settings are read through it): the manifest's provider starts it anew.
        FirebaseApp.clearInstancesForTest()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_SERVICES)
        info.providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
        }
        // A bound service is created on its first binding and answers with its binder.
        info.services?.filter { it.name.startsWith(app.packageName) }?.forEach {
            val component = ComponentName(app, it.name)
            // Bound with the action its manifest filter declares (a media browser service answers only that),
            // for that intent: the binder set without one answers every other binding.
            val intent = Intent(shadowOf(app.packageManager).getIntentFiltersForService(component).firstOrNull()?.getAction(0)).setComponent(component)
            val binder = service(it.name).get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder)
            shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        }
    }

    /** Starts the launcher activity and follows each activity it starts until one stays; returns it. */
    fun launch(intent: Intent? = null): Activity {
        backend()
        boot()
        val app = RuntimeEnvironment.getApplication()
        val start = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = build(start)
        while (true) {
            settle()
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity ?: return activity
            activity = build(next)
        }
    }

    private fun build(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .also { activities.add(it) }.setup().get()

    /** Runs the main looper until the background work it waits on (network, database) has come back. */
    fun settle(millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        val app = RuntimeEnvironment.getApplication()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // A started service of the app gets each intent it is started with (another package's runs there).
            generateSequence { shadowOf(app).nextStartedService }.filter { (it.component?.packageName ?: app.packageName) == app.packageName }.forEach {
                val name = it.component?.className ?: app.packageManager.resolveService(it, 0)?.serviceInfo?.name
                if (name != null) service(name).withIntent(it).startCommand(0, 1)
            }
            Thread.sleep(50)
        }
    }

    /** Draws the activity's window into a PNG. */
    fun screenshot(activity: Activity, file: File): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/*
 * A chapter that Gson maps and that also travels through a Parcel. Every field except the progress
 * bar is final and set by the constructor. writeToParcel writes the 14 strings, then the cover
 * list, the size and the progress bar, in that order. The parcel constructor reads them back the
 * same way, so the two must change together. CREATOR rebuilds chapters through that constructor.
 */
package com.selrario.iqraaly.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A book's episode, from the backend or the local chapters table. Java, so that Kotlin reads
 * isPaid() and isDownloaded() both as calls and as properties. isPaid holds "0" or "1"; in the
 * library's per-book download summaries isPaid carries the free-chapter count and isDownloaded the
 * downloaded count.
 */
public class Chapter implements Parcelable {
    @SerializedName("id") private final String id;
    @SerializedName("title") private final String title;
    @SerializedName("description") private final String description;
    @SerializedName("file") private final String file;
    @SerializedName("duration") private final String duration;
    @SerializedName("image") private final String image;
    @SerializedName("is_paid") private final String isPaid;
    @SerializedName("token") private final String token;
    @SerializedName("is_downloaded") private final String isDownloaded;
    @SerializedName("book_id") private final String bookId;
    @SerializedName("book_name") private final String bookName;
    @SerializedName("bookmarks_count") private final String bookmarksCount;
    @SerializedName("date") private final String date;
    @SerializedName("list_name") private final String listName;
    @SerializedName("list_covers") private final List<String> listCovers;
    /**
     * Boxed, so a missing size stays null rather than 0.
     */
    @SerializedName("size_in_bytes") private final Long sizeInBytes;
    /**
     * Not final and not in the constructor: Gson fills it when parsing JSON, or the parcel
     * constructor does, and it is null otherwise.
     */
    @SerializedName("progress_bar") private ProgressBarModel progressBar;

    public Chapter(String id, String title, String description, String file, String duration, String image,
                   String isPaid, String token, String isDownloaded, String bookId, String bookName,
                   String bookmarksCount, String date, String listName, List<String> listCovers, Long sizeInBytes) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.file = file;
        this.duration = duration;
        this.image = image;
        this.isPaid = isPaid;
        this.token = token;
        this.isDownloaded = isDownloaded;
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookmarksCount = bookmarksCount;
        this.date = date;
        this.listName = listName;
        this.listCovers = listCovers;
        this.sizeInBytes = sizeInBytes;
    }

    // Reads in the order writeToParcel writes
    protected Chapter(Parcel in) {
        // The 14 readString calls match the 14 strings in writeToParcel's loop. The Long cast
        // works because writeValue tagged the size as a Long or as null.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.createStringArrayList(),
                (Long) in.readValue(null));
        // Read last, after this(...) has set the final fields, because it is written last.
        progressBar = in.readParcelable(ProgressBarModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One writeString per field in constructor order, nulls included.
        for (String s : new String[]{id, title, description, file, duration, image, isPaid, token, isDownloaded,
                bookId, bookName, bookmarksCount, date, listName})
            dest.writeString(s);
        // writeStringList writes -1 for a null list, which createStringArrayList reads back as
        // null.
        dest.writeStringList(listCovers);
        dest.writeValue(sizeInBytes);
        dest.writeParcelable(progressBar, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable reads this static field to rebuild chapters and arrays of chapters.
     */
    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getFile() { return file; }

    public String getDuration() { return duration; }

    public String getImage() { return image; }

    /**
     * Returns the raw string; BookmarkManager compares it with "1".
     */
    public String isPaid() { return isPaid; }

    public String getToken() { return token; }

    public String isDownloaded() { return isDownloaded; }

    public String getBookId() { return bookId; }

    public String getBookName() { return bookName; }

    public String getBookmarksCount() { return bookmarksCount; }

    public String getDate() { return date; }

    public String getListName() { return listName; }

    public List<String> getListCovers() { return listCovers; }

    public Long getSizeInBytes() { return sizeInBytes; }

    /**
     * Null for a chapter built by the public constructor.
     */
    public ProgressBarModel getProgressBar() { return progressBar; }
}

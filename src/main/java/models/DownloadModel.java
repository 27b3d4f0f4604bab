/*
 * Carries a download's percentage and its current and total sizes between components as a
 * Parcelable. Through CREATOR, the private constructor rebuilds it from a parcel.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A download's progress, broadcast by DownloadService; sizes are in MiB.
 */
public class DownloadModel implements Parcelable {
    private int progress;
    private int currentFileSize;
    private int totalFileSize;

    public DownloadModel() {
    }

    /**
     * Must read the fields in the order writeToParcel writes them: progress, then current size,
     * then total size.
     */
    private DownloadModel(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readInt();
        totalFileSize = in.readInt();
    }

    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel in) {
            return new DownloadModel(in);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeInt(currentFileSize);
        dest.writeInt(totalFileSize);
    }
}

/*
 * Holds one surah's audio entry. It is filled by Gson from the API or from a download's JSON
 * record, or built by the constructor.
 */
package models;

import com.google.gson.annotations.SerializedName;

/**
 * A surah's audio file as the API serves it. The public fields are the app's own: the reciter's
 * name, the URL the audio is played or downloaded from, and for a download the path of its record.
 */
public class SurahModel {
    /**
     * The snake_case JSON keys map onto these fields. Unannotated fields, the public ones
     * included, use their own names, so a record may carry offlineArtist.
     */
    @SerializedName("qari_id")
    private int qariId;
    @SerializedName("surah_id")
    private int surahId;
    @SerializedName("file_name")
    private String fileName;
    private String extension;
    /**
     * May be absent from the JSON; SurahSection then shows the file name as the title.
     */
    private Metadata metadata;

    public String offlineArtist;
    public String surahUrl;
    public String absoluteFilePath;

    public SurahModel(int qariId, int surahId, String offlineArtist, String fileName, String extension, Metadata metadata, String surahUrl, String absoluteFilePath) {
        this.qariId = qariId;
        this.surahId = surahId;
        this.offlineArtist = offlineArtist;
        this.fileName = fileName;
        this.extension = extension;
        this.metadata = metadata;
        this.surahUrl = surahUrl;
        this.absoluteFilePath = absoluteFilePath;
    }

    public int getQariId() {
        return qariId;
    }

    public int getSurahId() {
        return surahId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * The nested metadata object; only its title and artist are read.
     */
    public static class Metadata {
        private String title;
        private String artist;

        public String getTitle() {
            return title;
        }

        public String getArtist() {
            return artist;
        }
    }
}

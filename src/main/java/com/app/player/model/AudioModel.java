/*
 * Audio track data that Android can pass between components as a Parcelable. Callers set the
 * public fields directly, and the three-argument constructor fills only url, title and isCache.
 * The Parcel constructor and writeToParcel handle the same 19 fields in the same order, storing
 * booleans as single bytes. CREATOR rebuilds instances through the Parcel constructor, and
 * toString prints every field for logging.
 */
package com.app.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioModel implements Parcelable {
    /**
     * 音频链接
     */
    public String url;
    /**
     * 图标
     */
    public String icon;
    /**
     * 标题
     */
    public String title;
    /**
     * 是否缓存过
     */
    public boolean isCache;
    /**
     * 是否正在播放
     */
    public boolean isPlaying;
    /**
     * 是否列表中最后一个
     */
    public boolean isLastOne;
    /**
     * 时长
     */
    public long duration;
    /**
     * 当前播放位置
     */
    public long currentPosition;
    /**
     * id
     */
    public String audioId;

    public int order;
    public String cover;
    public int audioType;
    public String author;
    public String resourceUrl;
    public String originUrl;
    public String translationUrl;
    public String remark;
    public int oral_enable;
    /**
     * isSelected starts false, and the no-argument constructor leaves every other field at its
     * Java default of null, 0 or false.
     */
    public boolean isSelected = false;

    /**
     * Empty constructor for callers that fill the public fields afterwards.
     */
    public AudioModel() {

    }

    public AudioModel(String url, String title, boolean isCache) {
        this.url = url;
        this.title = title;
        this.isCache = isCache;
    }

    @Override
    public String toString() {
        return "AudioModel{" +
                "url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", isCache=" + isCache +
                ", isPlaying=" + isPlaying +
                ", isLastOne=" + isLastOne +
                ", duration=" + duration +
                ", currentPosition=" + currentPosition +
                ", audioId='" + audioId + '\'' +
                ", order=" + order +
                ", cover='" + cover + '\'' +
                ", audioType=" + audioType +
                ", author='" + author + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", originUrl='" + originUrl + '\'' +
                ", translationUrl='" + translationUrl + '\'' +
                ", remark='" + remark + '\'' +
                ", oral_enable=" + oral_enable +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later read onto the wrong field. The constructor is protected, so
     * subclasses can call it.
     */
    protected AudioModel(Parcel in) {
        url = in.readString();
        icon = in.readString();
        title = in.readString();
        // Each boolean comes back from one byte, and any nonzero byte means true: a written 1
        // reads as true and a written 0 reads as false.
        isCache = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
        isLastOne = in.readByte() != 0;
        duration = in.readLong();
        currentPosition = in.readLong();
        audioId = in.readString();
        order = in.readInt();
        cover = in.readString();
        audioType = in.readInt();
        author = in.readString();
        resourceUrl = in.readString();
        originUrl = in.readString();
        translationUrl = in.readString();
        remark = in.readString();
        oral_enable = in.readInt();
        isSelected = in.readByte() != 0;
    }

    /**
     * Writes all 19 fields in the sequence the Parcel constructor reads them. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeByte((byte) (isCache ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isLastOne ? 1 : 0));
        dest.writeLong(duration);
        dest.writeLong(currentPosition);
        dest.writeString(audioId);
        dest.writeInt(order);
        dest.writeString(cover);
        dest.writeInt(audioType);
        dest.writeString(author);
        dest.writeString(resourceUrl);
        dest.writeString(originUrl);
        dest.writeString(translationUrl);
        dest.writeString(remark);
        dest.writeInt(oral_enable);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this static field, and Android uses it to rebuild
     * AudioModel objects and arrays from a Parcel.
     */
    public static final Creator<AudioModel> CREATOR = new Creator<AudioModel>() {
        @Override
        public AudioModel createFromParcel(Parcel in) {
            return new AudioModel(in);
        }

        @Override
        public AudioModel[] newArray(int size) {
            return new AudioModel[size];
        }
    };
}

/*
 * AudioModel subclass that adds parent-course fields: int audio and course ids, titles, a ready
 * count and a source. Its own Parcel constructor and writeToParcel carry only audio_id,
 * audio_title, course_id and course_title, in that order. CREATOR rebuilds instances from those
 * four values.
 */
package com.app.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentAudioModel extends AudioModel implements Parcelable {
    public String ready_count;
    public int audio_id;    // 音频id
    public int course_id; // 课程id
    public String from; // 音频来源
    public String audio_title;
    public String course_title;

    public ParentAudioModel() {

    }

    /**
     * Implicitly runs the no-argument AudioModel constructor, so inherited fields keep their
     * defaults. The reads must match the write order in writeToParcel.
     */
    public ParentAudioModel(Parcel in) {
        audio_id = in.readInt();
        audio_title = in.readString();
        course_id = in.readInt();
        course_title = in.readString();
    }

    /**
     * The int and string writes alternate, and the Parcel constructor must read them in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.audio_id);
        dest.writeString(this.audio_title);
        dest.writeInt(this.course_id);
        dest.writeString(this.course_title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParentAudioModel> CREATOR = new Creator<ParentAudioModel>() {
        @Override
        public ParentAudioModel createFromParcel(Parcel in) {
            return new ParentAudioModel(in);
        }

        @Override
        public ParentAudioModel[] newArray(int size) {
            return new ParentAudioModel[size];
        }
    };
}

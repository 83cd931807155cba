/*
 * Serializable data tree for a parent-child audio course. A column holds a parent course, which
 * has activity groups of audio items, special audio entries and a play count, alongside the
 * course's grade options. convertToOneList flattens the activity groups into one list for display.
 * It marks the first item of each group with the group title and sets a divider flag on a group's
 * last item.
 */
package com.app.player.model;

import com.telletec.commom.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentAudioEntity implements Serializable {

    public String title;        //标题
    public String course_title; // 课程标题
    public Column column;       // 模块
    public List<Grade> course_grades;

    public static class Column implements Serializable {
        public int type;
        public String title;
        public ParentCourse parent_course; //父子课程
    }

    public static class ParentCourse implements Serializable {
        public String url;
        public int play_count;
        public List<Activity> list;
        public List<AudioSpecial> audio_special_list;
    }

    public static class Activity implements Serializable {
        public String title;        //标题
        public List<Audio> list;    //父子课程列表
    }

    /**
     * Returns null for a null input or one that ListUtils.isEmpty reports empty, and it skips null
     * activities and those whose lists it reports empty. The same Audio objects are changed in
     * place and added, not copied. Example: activities A with [a1, a2] and B with [b1] give [a1,
     * a2, b1], where a1 shows A's title, a2 an empty title, b1 B's title, a2.showLine is true and
     * b1.showLine is false.
     */
    public List<Audio> convertToOneList(List<Activity> list) {
        if (list == null || ListUtils.isEmpty(list)) return null;
        List<Audio> arrayList = new ArrayList<Audio>();
        for (int i = 0; i < list.size(); i++) {
            Activity activity = list.get(i);
            if (activity == null || ListUtils.isEmpty(activity.list)) continue;
            List<Audio> audios = activity.list;
            for (int j = 0; j < audios.size(); j++) {
                final Audio audio = audios.get(j);
                // Only the first audio in a group carries the group title, and the rest get an
                // empty string rather than null.
                audio.showTitle = j == 0 ? activity.title : "";
                // The test uses the activity's position in the input list, so if the trailing
                // activities are skipped, the last group actually added still gets a divider.
                audio.showLine = j == audios.size() - 1 && i != list.size() - 1;
                arrayList.add(audio);
            }
        }
        return arrayList;
    }

    public static class Audio implements Serializable {
        /**
         * Set by convertToOneList for each item it returns.
         */
        public boolean showLine = false; // 设置是否显示分割线
        public String course_id;
        public String index; // 索引
        public String url;
        public String audio_img_url;
        public String audio_id;
        public String audio_time;
        public String audio_title;

        public String special_id;
        public String special_type;

        public String showTitle;


        public String audio_url;
    }

    public static class AudioSpecial implements Serializable {
        public String url;
        public String image_url;
        public String special_id;
        public String special_type;
        public String title;
    }

    public static class Grade implements Serializable {
        public String name;
        public int code;
    }

}

/*
 * Holds seven topic text colour resource ids in fixed order and returns one by index.
 */
package com.welvaza.socialcontact.helper;

import com.welvaza.socialcontact.R;

public class TopicTextIds {
    public static final int[] topicTextIds = {
            R.color.topic_text_item01,
            R.color.topic_text_item02,
            R.color.topic_text_item03,
            R.color.topic_text_item04,
            R.color.topic_text_item05,
            R.color.topic_text_item06,
            R.color.topic_text_item07 };

    /**
     * id must be 0 to 6; anything else throws ArrayIndexOutOfBoundsException.
     */
    public static int getTopicTextId(int id){
        return topicTextIds[id];
    }
}

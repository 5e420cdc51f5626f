/*
 * Copy recipients plus an advice text. showContent joins the recipients' names with commas and
 * leaves inputAdvice out of the display.
 */
package com.framework.template.model.value;

import java.util.ArrayList;

/**
 * 抄送（提醒）人及抄送意见的值
 */
public class AttrValueP extends AttrValue implements ShowValue {

    public ArrayList<AttrValueC> values;
    public String inputAdvice;

    @Override
    public String showContent() {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (AttrValueC c : values) {
                // A comma goes in only once earlier text exists, so an empty first name adds no
                // separator.
                if (sb.length() > 0) sb.append(",");
                sb.append(c.showContent());
            }
        }
        return sb.toString();
    }
}

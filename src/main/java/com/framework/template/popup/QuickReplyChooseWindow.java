/*
 * Single-select popup of quick-reply texts taken from the messages of the control's InitDataI or
 * InitDataJ. The chosen text goes out as an AttrValueA whose id and value are both that text. Each
 * public constructor builds the list through the private one and then stores one of two receivers,
 * so a window reports to either an InputTemplate or a ValueReceiver.
 */
package com.framework.template.popup;

import android.content.Context;

import com.framework.template.callback.InputTemplate;
import com.framework.template.listener.ValueReceiver;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataI;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.value.AttrValueA;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复选择窗口：候选内容来自 InitDataI / InitDataJ 的 messages，选中的内容以 AttrValueA 返回
 */
public class QuickReplyChooseWindow extends OptionListWindow {

    private final List<String> messages;
    private InputTemplate inputTemplate;
    private ValueReceiver valueReceiver;

    public QuickReplyChooseWindow(Context context, InputTemplate inputTemplate, TemplateViewInfo info) {
        this(context, info, messagesOf(info));
        this.inputTemplate = inputTemplate;
    }

    public QuickReplyChooseWindow(Context context, ValueReceiver valueReceiver, TemplateViewInfo info) {
        this(context, info, messagesOf(info));
        this.valueReceiver = valueReceiver;
    }

    private QuickReplyChooseWindow(Context context, TemplateViewInfo info, List<String> messages) {
        // The title is fixed rather than taken from info.name, and the messages themselves serve
        // as the labels.
        super(context, "快捷回复", messages, false);
        this.messages = messages;
    }

    /**
     * Any other initData type, or a null messages list, yields an empty list, so the window opens
     * with no rows instead of failing.
     */
    private static List<String> messagesOf(TemplateViewInfo info) {
        List<String> messages = null;
        if (info.initData instanceof InitDataI) {
            messages = ((InitDataI) info.initData).messages;
        } else if (info.initData instanceof InitDataJ) {
            messages = ((InitDataJ) info.initData).messages;
        }
        return messages == null ? new ArrayList<String>() : messages;
    }

    @Override
    protected void onSelected(List<Integer> positions) {
        if (positions.isEmpty()) return;
        String message = messages.get(positions.get(0));
        AttrValueA value = new AttrValueA(message, message);
        // Only the receiver stored by the constructor that was used is set, so at most one of
        // these calls runs.
        if (inputTemplate != null) inputTemplate.setValue(value);
        if (valueReceiver != null) valueReceiver.onValueSelected(value);
    }
}

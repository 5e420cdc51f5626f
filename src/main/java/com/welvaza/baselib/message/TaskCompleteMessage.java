/*
 * Type 0x2004 message for a task-complete popup; data defaults to null.
 */
package com.welvaza.baselib.message;

/**
 * 任务完成弹框
 */
public class TaskCompleteMessage extends BaseMessage
{

	public TaskCompleteMessage(){this(null);}
	public TaskCompleteMessage(Object data){super(0x2004, "任务完成！", data);}
}

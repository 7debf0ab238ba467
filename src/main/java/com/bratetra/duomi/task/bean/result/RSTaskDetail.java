/*
 * Holds a task detail result, the task plus its attribute list, as a Serializable bean with plain
 * accessors and no logic.
 */
package com.bratetra.duomi.task.bean.result;

import com.bratetra.duomi.task.bean.vo.TaskAttributesVO;
import com.bratetra.duomi.task.bean.vo.TaskVO;

import java.io.Serializable;
import java.util.List;

public class RSTaskDetail implements Serializable {

    /**
     * The setter stores the caller's list reference itself, so later changes to that list show up
     * here.
     */
    private List<TaskAttributesVO> attributes;

    private TaskVO task;

    public List<TaskAttributesVO> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<TaskAttributesVO> attributes) {
        this.attributes = attributes;
    }

    public TaskVO getTask() {
        return task;
    }

    public void setTask(TaskVO task) {
        this.task = task;
    }
}

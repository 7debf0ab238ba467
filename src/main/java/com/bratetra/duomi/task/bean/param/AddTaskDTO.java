/*
 * Carries a new task's data together with its list of attribute entries as one payload, through
 * plain getters and setters that do no checks.
 */
package com.bratetra.duomi.task.bean.param;

import com.bratetra.duomi.task.bean.vo.AddTaskAttributesVO;
import com.bratetra.duomi.task.bean.vo.AddTaskDataVO;

import java.util.List;

public class AddTaskDTO {

    private AddTaskDataVO task;
    /**
     * Stays null until setAttributes runs, so getAttributes can return null rather than an empty
     * list.
     */
    private List<AddTaskAttributesVO> attributes;

    public AddTaskDataVO getTask() {
        return task;
    }

    public void setTask(AddTaskDataVO task) {
        this.task = task;
    }

    public List<AddTaskAttributesVO> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AddTaskAttributesVO> attributes) {
        this.attributes = attributes;
    }
}

/*
 * Bundles a MyTaskVO, a task and the task's attribute list into one Serializable result bean. Each
 * of the three fields is set on its own and stays null until its setter runs.
 */
package com.bratetra.duomi.task.bean.result;

import com.bratetra.duomi.task.bean.vo.MyTaskVO;
import com.bratetra.duomi.task.bean.vo.TaskAttributesVO;
import com.bratetra.duomi.task.bean.vo.TaskVO;

import java.io.Serializable;
import java.util.List;

public class RSTaskExamineDetail implements Serializable {

    /**
     * This field is the only difference from RSTaskDetail, which holds the same task and
     * attributes pair without it.
     */
    private MyTaskVO myTask;
    private List<TaskAttributesVO> attributes;

    private TaskVO task;

    public MyTaskVO getMyTask() {
        return myTask;
    }

    public void setMyTask(MyTaskVO myTask) {
        this.myTask = myTask;
    }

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

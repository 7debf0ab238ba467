/*
 * The sign-in list response: whether the user signed in today, plus the per-day entries that
 * SignDialog shows in its grid.
 */
package com.bratetra.duomi.mine.bean.result;

import com.bratetra.duomi.mine.bean.vo.SignInListVO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 签到列表返回值
 * </p>
 *
 */

public class RSSignInList implements Serializable {
    //今日是否签到 1：已签到
    private int todaySignIn;
    //签到列表
    private List<SignInListVO> signInList;

    /**
     * 1 means signed in today; SignDialog checks exactly 1, and treats any other value as not
     * signed in.
     */
    public int getTodaySignIn() {
        return todaySignIn;
    }

    public void setTodaySignIn(int todaySignIn) {
        this.todaySignIn = todaySignIn;
    }

    public List<SignInListVO> getSignInList() {
        return signInList;
    }

    public void setSignInList(List<SignInListVO> signInList) {
        this.signInList = signInList;
    }
}

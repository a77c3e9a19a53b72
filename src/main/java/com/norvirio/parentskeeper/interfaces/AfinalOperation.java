/*
 * Callback contract for showing and then removing a progress dialog.
 */
package com.norvirio.parentskeeper.interfaces;

public  interface AfinalOperation {
    public void showProgressDia();// 显示进度条
    public void removeProgressDia();// 取消显示进度条
}

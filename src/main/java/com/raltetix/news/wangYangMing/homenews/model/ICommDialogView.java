/*
 * Declares the two operations a screen offers for showing and hiding a comment dialog.
 */
package com.raltetix.news.wangYangMing.homenews.model;

public interface ICommDialogView
{
    void showCommDialog();
    
    void hideCommDialog();
}

/*
 * Base for printers driven by raw command codes: subclasses supply text, image and command output,
 * and the two helpers here send fixed command arrays through sendPrintCommand.
 */
package com.drarilin.androidapp.print;

import android.graphics.Bitmap;

import java.util.List;

public abstract class AbsPrinter {
    /* 实用命令 */
    final static int[] cmd_init = { 0x1b, 0x40 };// 初始化打印机
    final static int[] cmd_CR = { 0x0d };// 回车
    final static int[] cmd_newpaper = { 0x0a };// 进纸
    final static int[] cmd_scalfont2times = { 0x1c, 0x21, 0x4c };// 字体加粗2倍
    final static int[] cmd_scalfont3times = { 0x1c, 0x21, 0x8c };// 字体加粗3倍
    final static int[] cmd_normalfontsize = { 0x1c, 0x21, 0x00 };//字体正常大小
    
    public abstract void printTxt(String str);
    
    public abstract void printImg(String imgUrl);
    
    public abstract void printImg(Bitmap imgBitmap);
    
    public abstract void printImgs(List<String> strs,boolean[]isLocals);
    
    public abstract void sendPrintCommand(int[] cmd);
    
    /**
     * Sends only the carriage-return code; feeding paper is the separate newPaper call.
     */
    public void printNewLine() {
        this.sendPrintCommand(cmd_CR);
    }
    
    public void newPaper() {
        this.sendPrintCommand(cmd_newpaper);
    }
    
    
}

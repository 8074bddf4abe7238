/*
 * Sends print jobs as raw text and command bytes over a TCP socket to a network printer whose
 * address comes from PrinterIpCache when the object is built. connect() must run before print() or
 * printYinMei(), because both take their output stream from the socket it opens. Both of them also
 * close that socket, so each job needs a fresh connect(). Each print method calls build() on the
 * model, sends its header bytes, renders every row of CellMetadata as space-padded GBK text with
 * the cells' command bytes inline, then ends with a form feed. Progress and failures go to the
 * PrintListener. ipAddress and port are static, so every instance shares them.
 */
package com.drarilin.androidapp.print;

import com.drarilin.androidapp.cache.PrinterIpCache;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

public class Printer {

    /**
     * Reported to onError when connecting or writing fails with an IOException other than a
     * timeout.
     */
    public static final String ERROR_1 = "打印失败,打印机缺纸、打印机忙或重启打印机.";
    /**
     * Reported to onError only when connect() times out again after its one retry.
     */
    public static final String ERROR_2 = "找不到打印机，请检查网络";
    static int port = 9100;
    /**
     * Shared by all instances and overwritten by every constructor, so this literal is used only
     * until the first Printer is built.
     */
    static String ipAddress = "10.10.100.254";

    /**
     * Replaced by each connect() call and closed by both print methods.
     */
    private Socket client;
    /**
     * Timeout retries left for this instance. It is decremented and never reset, so at most one
     * retry happens over all connect() calls on one Printer.
     */
    private int againLinkNum = 1;
    private PrintListener printListener;

    public Printer(PrintListener printListener) {
        this.printListener = printListener;
        ipAddress = PrinterIpCache.getIpAddressForTicket();
    }

    /**
     * Blocks for up to 3 seconds per attempt. On a timeout it waits 200 ms and calls itself with a
     * new Socket, while retries remain. Refused or unreachable connections are IOExceptions and
     * report ERROR_1 at once, with no retry.
     */
    public void connect() {
        client = new Socket();
        SocketAddress add = new InetSocketAddress(ipAddress, port);
        try {
            client.connect(add, 3000);
            if (printListener != null) {
                printListener.onConnected();
            }
        } catch (SocketTimeoutException e) {
            if (againLinkNum > 0) {
                try {
                    // If the sleep is interrupted, no retry is made and onError is not called, so
                    // the listener hears nothing.
                    Thread.sleep(200);
                    againLinkNum--;
                    connect();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } else if (printListener != null) {
                printListener.onError(e, ERROR_2);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (printListener != null) {
                printListener.onError(e, ERROR_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (printListener != null) {
                printListener.onError(e, "打印出错" + e.getMessage());
            }
        }
    }

    /**
     * Each row collects its plain text in rowContent. When a cell carries a start command, the
     * text gathered so far is written and isCmd is set. From then on each cell is written directly
     * with its commands around it, and rowContent is not written again at the end of the row.
     */
    public void print(AbstractMatrixPrintModel matrixPrintModel) {
        PrintWriter print = null;
        try {
            if (printListener != null) {
                printListener.onPrintIndex(0, 1);
            }
            // 要写的东西
            OutputStream outputStream = client.getOutputStream();
            // The PrintStream flushes on its own and receives raw header bytes. The GBK
            // PrintWriter buffers text on top of the same stream, and the header goes out before
            // anything is written to it, so the header comes first.
            PrintStream printStream = new PrintStream(outputStream, true);
            print = new PrintWriter(new OutputStreamWriter(printStream, "GBK"));

            matrixPrintModel.build();

            // The header is written to the PrintStream and not the writer, so its bytes skip the
            // GBK encoding.
            printStream.write(matrixPrintModel.printerheader);
            for (List<CellMetadata> cells : matrixPrintModel.getRows()) {
                StringBuffer rowContent = new StringBuffer();
                boolean isCmd = false;
                if (cells != null) {
                    // Column just after the previous cell. It is 0 only before the first cell that
                    // has content width, so the first branch pads with the full start column.
                    int prcIndex = 0;
                    for (CellMetadata cellMetadata : cells) {
                        StringBuffer sb = new StringBuffer();
                        boolean hasCmd = false;
                        if (cellMetadata.getStartComand() != null && cellMetadata.getStartComand().length > 0) {
                            // Text gathered before the first command cell is written once. Later
                            // command cells skip this step, because isCmd is already true.
                            if (!isCmd && rowContent.length() > 0) {
                                print.write(rowContent.toString());
                            }
                            hasCmd = true;
                            sendComand(print, cellMetadata.getStartComand());
                        }
                        if (prcIndex == 0) {
                            appendBlank(rowContent, cellMetadata.getStartColumnIndex(), sb);
                            sb.append(cellMetadata.getContent());
                            rowContent.append(cellMetadata.getContent());
                            prcIndex = cellMetadata.getStartColumnIndex() + cellMetadata.getContentLength();
                        } else {
                            // Padding runs up to the later of the cell's start column and the end
                            // of the previous cell, minus the width already written. For example,
                            // "  AB" ends at prcIndex 4; a cell at column 10 gets 6 spaces, while
                            // one at column 3 gets max(4,3)-4 = 0, so it follows directly. A
                            // negative count adds nothing.
                            appendBlank(rowContent, Math.max(prcIndex, cellMetadata.getStartColumnIndex()) - length(rowContent.toString()), sb);
                            sb.append(cellMetadata.getContent());
                            rowContent.append(cellMetadata.getContent());
                            prcIndex += cellMetadata.getContentLength();
                        }
                        if (hasCmd || isCmd) {
                            print.write(sb.toString());
                            isCmd = true;
                            if (cellMetadata.getEndComand() != null && cellMetadata.getEndComand().length > 0) {
                                sendComand(print, cellMetadata.getEndComand());
                            }
                        }
                    }
                    // A CRLF is added even on command rows, where rowContent is not written. Those
                    // rows end with the "\n\r" below instead.
                    appendNullRow(rowContent, 1);
                    if (isCmd) {
                        print.write("\n\r".toString());
                    }
                } else {
                    // A null row becomes a lone CRLF, which prints as a blank line.
                    appendNullRow(rowContent, 1);
                }
                if (!isCmd) {
                    print.write(rowContent.toString());
                }
            }
            // 走纸(换页等命令换页),其中12是十进制，需要转成16进制的0C。
            print.write(12);
            print.flush();
            // PrintWriter and PrintStream do not throw on write failures. They only set an error
            // flag, so this check turns a lost connection into the IOException branch and ERROR_1.
            if (print.checkError() || printStream.checkError()) {
                throw new IOException("printer stream error");
            }
            // Closes the socket on success; the finally block below also closes it if an
            // exception is thrown.
            client.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (printListener != null) {
                printListener.onError(e, "内容编码异常");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (printListener != null) {
                printListener.onError(e, ERROR_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (printListener != null) {
                printListener.onError(e, "打印异常：" + e.getMessage());
            }
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // 打印银美打印机
    public void printYinMei(AbstractMatrixPrintModel matrixPrintModel) {
        PrintWriter print = null;
        try {
            if (printListener != null) {
                printListener.onPrintIndex(0, 1);
            }
            // 换行符号
            int nextLine = 10;
            // 要写的东西
            OutputStream outputStream = client.getOutputStream();
            PrintStream printStream = new PrintStream(outputStream, true);
            print = new PrintWriter(new OutputStreamWriter(printStream, "GBK"));

            matrixPrintModel.build();
            printStream.write(matrixPrintModel.printerheader);

            for (List<CellMetadata> cells : matrixPrintModel.getRows()) {
                String tempStr = "";
                if (cells == null) {
                    print.write(nextLine);
                } else {
                    if (isCommand(cells)) {
                        sendCommandTextScale(cells, print);
                    } else {
                        tempStr = genarateLineText(cells);
                        print.write(tempStr);
                    }
                    print.write(nextLine);
                }
            }

            // 走纸(换页等命令换页),其中12是十进制，需要转成16进制的0C。
            print.write(12);
            print.flush();
            // Same error-flag check as in print(): write failures are reported only through
            // checkError().
            if (print.checkError() || printStream.checkError()) {
                throw new IOException("printer stream error");
            }
            client.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            e.printStackTrace();
            if (printListener != null) {
                printListener.onError(e, "内容编码异常");
            }
        } catch (IOException e) {
            e.printStackTrace();
            e.printStackTrace();
            if (printListener != null) {
                printListener.onError(e, ERROR_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            if (printListener != null) {
                printListener.onError(e, "打印异常：" + e.getMessage());
            }
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lays out a row with commands, with preIndex tracking the printed column after each cell. The
     * scale_font_2 flag is reset after every cell, so doubling applies only to the cell whose own
     * start command matches.
     */
    private void sendCommandTextScale(List<CellMetadata> cells, PrintWriter print) {
        // 字间隔开始位置
        int preIndex = 0;
        boolean scale_font_2 = false;
        StringBuffer sb = new StringBuffer();
        try {
            for (CellMetadata cellMetadata : cells) {
                sb.setLength(0);
                int[] cmd;
                if (cellMetadata.getStartComand() != null) {
                    cmd = cellMetadata.getStartComand();
                    // Compared by content, so any array with the same values as cmd_scale_font_2
                    // turns on double-width handling.
                    if (Arrays.equals(cmd, PrintModel_YinMei_8_Scale.cmd_scale_font_2)) {
                        scale_font_2 = true;
                    }
                    sendComand(print, cmd);
                }

                int bankNum = cellMetadata.getStartColumnIndex() - preIndex;
                // The spaces are written after the start command, so each one is two columns wide.
                // For example, preIndex 4 and start 9 give a gap of 5, which becomes 3 spaces.
                if (scale_font_2) {
                    // 倍宽字体下空格数减半，向上取整
                    if (bankNum % 2 > 0) {
                        bankNum = bankNum / 2 + 1;
                    } else {
                        bankNum = bankNum / 2;
                    }
                }

                String contentStr = cellMetadata.getContent();
                for (int i = 0; i < bankNum; i++) {
                    sb.append(" ");
                }
                sb.append(contentStr);

                print.write(sb.toString());
                if (cellMetadata.getEndComand() != null) {
                    sendComand(print, cellMetadata.getEndComand());
                }
                int contentLen = getContentLength(contentStr);
                if (scale_font_2) {
                    // A double-width cell takes twice its normal width. "AB" at column 9 therefore
                    // moves preIndex to 9 + 4 = 13.
                    contentLen = contentLen * 2;
                }
                preIndex = cellMetadata.getStartColumnIndex() + contentLen;
                scale_font_2 = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as sendCommandTextScale but without the double-width step: the gaps and widths
     * are used as measured.
     */
    private void sendCommandText(List<CellMetadata> cells, PrintWriter print) {
        // 字间隔开始位置
        int preIndex = 0;
        StringBuffer sb = new StringBuffer();
        try {
            for (CellMetadata cellMetadata : cells) {
                sb.setLength(0);
                if (cellMetadata.getStartComand() != null) {
                    sendComand(print, cellMetadata.getStartComand());
                }
                int bankNum = cellMetadata.getStartColumnIndex() - preIndex;
                String contentStr = cellMetadata.getContent();
                for (int i = 0; i < bankNum; i++) {
                    sb.append(" ");
                }
                sb.append(contentStr);

                print.write(sb.toString());
                if (cellMetadata.getEndComand() != null) {
                    sendComand(print, cellMetadata.getEndComand());
                }
                preIndex = cellMetadata.getStartColumnIndex() + getContentLength(contentStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True if any cell has a non-null start or end command. Unlike the check in print(), an empty
     * command array counts as a command here.
     */
    private boolean isCommand(List<CellMetadata> cells) {
        boolean hasCmd = false;
        for (CellMetadata cellMetadata : cells) {
            if (cellMetadata.getStartComand() != null || cellMetadata.getEndComand() != null) {
                hasCmd = true;
                break;
            }
        }
        return hasCmd;
    }

    private String genarateLineText(List<CellMetadata> cells) {
        StringBuffer sb = new StringBuffer();
        int preIndex = 0;
        if (cells != null) {
            int bankNum = 0;// 字间隔的空格数量
            for (CellMetadata cellMetadata : cells) {
                // If a cell starts before the previous one ends, the count is negative and the
                // loop adds nothing, so the text follows directly. For example, "品名" at column 0
                // has width 4, so a cell at column 6 gets 2 spaces.
                bankNum = cellMetadata.getStartColumnIndex() - preIndex; // 字间隔的空格数量
                for (int i = 0; i < bankNum; i++) {
                    sb.append(" ");
                }

                sb.append(cellMetadata.getContent());
                preIndex = cellMetadata.getStartColumnIndex() + getContentLength(cellMetadata.getContent());
            }
        }
        return sb.toString();
    }

    /**
     * 打印时中英文字符所用的宽度
     */
    private int getContentLength(String content) {
        int chineseL = 0;
        int englishL = 0;
        // Each character is tested against this range on its own. A match counts 2 columns and
        // anything else counts 1, so "A品" measures 3.
        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < content.length(); i++) {
            String temp = content.charAt(i) + "";
            if (temp.matches(chinese)) {
                chineseL += 1;
            } else {
                englishL += 1;
            }
        }
        return chineseL * 2 + englishL;
    }

    /**
     * Each int is written as one character through the GBK writer, so it reaches the printer as
     * that character's GBK encoding. Values 0 to 127 come out as the same single byte.
     */
    private void sendComand(PrintWriter print, int[] cmd) throws IOException {
        if (cmd != null) {
            for (int i : cmd) {
                print.write(i);
            }
        }
    }

    /**
     * Adds count spaces to sb, and also to cellContent when that is not null. A count of zero or
     * less adds nothing.
     */
    private void appendBlank(StringBuffer sb, int count, StringBuffer cellContent) {
        for (int i = 0; i < count; i++) {
            sb.append(" ");
            if (cellContent != null) {
                cellContent.append(" ");
            }
        }
    }

    private void appendNullRow(StringBuffer sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append("\r\n");
        }
    }

    /**
     * 字节长度
     */
    private int length(String str) {
        String chinese = "[\u0391-\uFFE5]";
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            String temp = str.charAt(i) + "";
            if (temp.matches(chinese)) {
                len += 2;
            } else {
                len += 1;
            }
        }
        return len;
    }

}

/*
 * Sends text and raw byte sequences to a printer over a TCP socket. It also formats strings to
 * fixed print widths, counting characters in the matched range as two units. getPrintwriter opens
 * the connection on first use and keeps it in a static writer that every instance shares until
 * closeWriter flushes, closes and clears it. sendcmd, newline and printStr all write through that
 * writer. main drives the private printTable routine, which prints a fixed layout with literal
 * data.
 */
package com.drarilin.androidapp.print;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 打印writer
 */
public class printerWriterWrap {
    private Socket client;
    private OutputStream outputStream;
    private String ipAddress = "10.10.100.254"; // 打印机IP地址
    /**
     * Static, so all wrappers, including those created inside printTable objects, write to one
     * connection. It is null before the first write and after closeWriter.
     */
    private static PrintWriter socketWriter; // 打印writer
    private int port = 9100; // 打印机端口

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Does nothing if no connection was opened. Otherwise the flush sends buffered text, and
     * clearing the field makes the next write reconnect.
     */
    public void closeWriter() throws IOException {
        if (socketWriter == null) {
            return;
        }
        socketWriter.flush();
        socketWriter.close();
        socketWriter = null;
    }

    /**
     * 发送换页指令
     *
     * @throws Exception
     */
    public void backPaper() throws Exception {
        sendcmd(new int[]{0x0c}, null, null);

    }

    /**
     * 向打印机发送命令
     *
     * @param before 前置字节
     * @param data   数据
     * @param after  后置字节
     */
    public void sendcmd(int[] before, String data, int[] after) throws Exception {

        // Exceptions from connecting or writing are printed and then passed on to the caller.
        try {

            PrintWriter p = getPrintwriter();
            if (before != null) {
                for (int ch : before) {
                    p.write(ch);
                }
            }
            if (data != null) {
                p.print(data);
            }
            if (after != null) {
                for (int ch : after) {
                    p.write(ch);
                }
            }
            // checkError flushes the writer, so each sendcmd pushes its bytes to the socket and a
            // failed write becomes an exception.
            if (p.checkError()) {
                throw new IOException("printer write failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * 换行打印
     *
     * @throws IOException
     */
    public void newline() throws IOException {
        // The two println calls end the current line and add one empty line, so each call
        // separates blocks by a blank line.
        this.getPrintwriter().println();
        this.getPrintwriter().println();
    }

    /**
     * 获取按照打印格式格式化后的字符串
     *
     * @param maxcount 一行最多可以输出的字符数,一个汉字字符计算为2个字符；
     * @param str
     * @return
     */
    public String formatPrintStr(int maxcount, String str) {
        // Returns a string maxcount units wide where possible. A null becomes maxcount spaces, a
        // shorter string is right-aligned with leading spaces, a longer one is cut, and an exact
        // fit is returned unchanged.
        StringBuilder sb = new StringBuilder();
        if (str == null) {
            for (int i = 0; i < maxcount; i++) {
                sb.append(" ");
            }
            str = sb.toString();
        } else {
            if (util.length(str) != maxcount) {
                if (util.length(str) > maxcount) {
                    int n = 0;
                    String regEx = "[Α-￥]";
                    // Copies characters until the width reaches maxcount; a wide character that would
                    // pass the limit is replaced by a space. For width 5 and "ab中文c" the result
                    // is "ab中 ", width 5. The loop also stops after maxcount characters.
                    for (int i = 0; i < maxcount && n < maxcount; i++) {
                        int w;
                        if (Pattern.matches(regEx, str.charAt(i) + "")) {
                            w = 2;
                        } else {
                            w = 1;
                        }
                        if (n + w > maxcount) {
                            sb.append(" ");
                            break;
                        }
                        n += w;
                        sb.append(str.charAt(i));
                    }
                    str = sb.toString();

                } else {
                    // Left padding: for width 6 and "12" the loop adds four spaces, giving "
                    // 12". The bound is recomputed from util.length on each pass but stays the
                    // same.
                    for (int i = 0; i < maxcount - util.length(str); i++) {
                        sb.append(" ");
                    }
                    str = sb.toString().concat(str);
                }
            }
        }
        return str;
    }

    /**
     * Writes padlef spaces and then the text, with no line end. Every "null" substring is removed,
     * even inside other words, so "车牌号码：null" prints as "车牌号码：". A null string prints nothing.
     */
    public void printStr(int padlef, String str) throws IOException {
        if (str == null)
            str = "";
        if (str.contains("null")) {
            str = str.replaceAll("null", "");
        }
        if (padlef > 0) {
            for (int i = 0; i < padlef; i++) {
                getPrintwriter().print(" ");
            }
            getPrintwriter().print(str);
        } else {
            getPrintwriter().print(str);
        }

    }

    /**
     * Prints a fixed heading, a 12-column table with literal rows and a footer, in the same order
     * as TruckLoadingPrinter. It then closes the shared writer through the table's wrapper.
     */
    private void printTable() throws Exception {
        // 标题

        printTable pt = new printTable();
        List<printColumn> columns = new ArrayList<printColumn>();
        columns.add(new printColumn("开单日期", 8));
        columns.add(new printColumn("货物", 10));
        columns.add(new printColumn("货号", 6));
        columns.add(new printColumn("发货人", 6));
        columns.add(new printColumn("现付", 5));
        columns.add(new printColumn("提付", 5));
        columns.add(new printColumn("回付", 5));
        columns.add(new printColumn("货款扣", 6));
        columns.add(new printColumn("货款", 6));
        columns.add(new printColumn("收货人", 8));
        columns.add(new printColumn("收货人电话", 11));
        columns.add(new printColumn("签收人", 6));
        pt.setColumns(columns);

        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < 2; i++) {
            rows.add(new Object[]{new SimpleDateFormat("yy-MM-dd").format(new Date()), "配件，水果", "H14-9088", "李四", 10000, 10, 12345, 12345, 0, "王五", "13800000001", ""});
        }
        rows.add(new Object[]{"合计：", "共计50票", "1890件", "", 20000, 2, 3, 4, 6, "", "", ""});
        pt.setRows(rows);
        // 表头

        sendcmd(new int[]{0x1c, 0x21, 0x8c}, String.format("%45s", "示例物流有限公司"), new int[]{0x1c, 0x21, 0});
        printStr(0, "装车清单");
        newline();
        sendcmd(new int[]{0x1c, 0x21, 0x4c}, String.format("%45s", "长沙——益阳"), new int[]{0x1c, 0x21, 0});
        newline();
        printStr(0, "长沙：示例路1号");
        printStr(5, "益阳：湖南省益阳市");
        printStr(5, "司机姓名：赵六");
        printStr(5, "发车日期：2014-10-20 ");
        newline();
        printStr(0, "电话：010-00000000 13800000002(张三)");
        printStr(2, "电话：010-00000001");
        printStr(2, "车牌号码：湘A00000");
        printStr(2, "随车电话：13800000003");
        newline();
        pt.print();
        // 备注
        printStr(5, "备注");
        newline();
        printStr(0, "现付司机：1000");
        printStr(5, "回付司机：1000");
        printStr(5, "到付司机：1000");
        printStr(5, "打印人：张三    打印时间 :2014 年11月26日");
        sendcmd(new int[]{0x0c}, null, null);
        pt.getPrinterWriterWrap().closeWriter();
    }

    /**
     * Returns the open writer if there is one. Otherwise it connects to the configured address and
     * port with a 3000 ms timeout and caches the new writer in the static field. A failed connect
     * closes the socket and rethrows, leaving the field null.
     */
    public PrintWriter getPrintwriter() throws IOException {
        if (socketWriter != null) {
            return socketWriter;
        } else {
            Socket client = new Socket();
            try {
                client.connect(new InetSocketAddress(ipAddress, port), 3000);
            } catch (IOException e) {
                client.close();
                throw e;
            }
            // Text is encoded as GBK, so Chinese characters reach the printer in that encoding.
            // The single ints written by sendcmd pass through the same encoder.
            socketWriter = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), "GBK"));
            return socketWriter;
        }
    }

    /**
     * Prints the fixed layout once. Any exception is only logged, so the completion message
     * appears only on success.
     */
    public static void main(String[] args) {
        try {
            printerWriterWrap p = new printerWriterWrap();
            p.printTable();
            p.closeWriter();
            System.out.println("print complete----------");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

/*
 * Sends text, raw command values and black-and-white images to a network printer over a TCP
 * socket. connect() must run first: it opens the socket with a 3-second timeout and wraps its
 * output in an auto-flushing PrintStream that every print method then writes to. Images are
 * thresholded into a 1/0 dot array, then packed into 24-row bands of ESC * 39 column data, each
 * band cut at its rightmost dark column and ended by a 0x0a byte. The image methods put a fixed
 * header before the data, close the stream after sending, and report progress, completion and
 * failures to the PrintListener.
 */
package com.drarilin.androidapp.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.utils.UIUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * android屏通过网络给打印机发数据
 */
public class NetwrokPrinter extends AbsPrinter {
    private Socket client = null;
    private PrintStream printStream = null;
    private boolean isRun = false;
    private long lastTime = System.currentTimeMillis();

    private String test = "";

    private String ip;
    private int port;
    private PrintListener printListener;

    /**
     * The listener may be null; every callback below checks for null first.
     */
    public NetwrokPrinter(String ip, int port, PrintListener printListener) {
        this.printListener = printListener;
        this.ip = ip;
        this.port = port;
    }

    /**
     * The port defaults to 9100.
     */
    public NetwrokPrinter(String ip, PrintListener printListener) {
        this(ip, 9100, printListener);
    }

    public NetwrokPrinter(PrintListener printListener) {
        // The address comes from PrinterIpCache.getIpAddressForImg().
        this(PrinterIpCache.getIpAddressForImg(), 9100, printListener);
    }

    /**
     * Failures are reported to the listener, not thrown, and leave printStream unassigned by this
     * call. A timeout and a refused connection get the same network message; any other IOException
     * gets a different message.
     */
    public void connect() {
        client = new Socket();
        try {
            // 打印机ip地址和端口,可用telnet命令进行测试: telnet 192.168.3.151 9100 ,9100为打印机的共享端口
            client.connect(new InetSocketAddress(ip, port), 3000);
            // With autoFlush on, each write of a byte array is pushed to the socket straight away.
            printStream = new PrintStream(client.getOutputStream(), true);
            if (printListener != null) printListener.onConnected();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "找不到打印机，请检查网络");
        } catch (ConnectException e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "找不到打印机，请检查网络");
        } catch (IOException e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "打印失败,打印机缺纸、打印机忙或重启打印机.");
        } catch (Exception e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "打印出错" + e.getMessage());
        }
    }

    @Override
    public void printImg(String path) {
        try {
            // decodeFile gives null for a missing or undecodable file, which is reported with a
            // null exception.
            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (bmp != null) {
                printImg(bmp);
            } else {
                if (printListener != null) printListener.onError(null, path + "不是有效图片地址");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "打印出错" + e.getMessage());
        }
    }

    @Override
    public void printImg(Bitmap img) {
        byte[] printdata = null;
        try {
            printdata = getReadBitMapBytes(img);
        } catch (IOException e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "解析报表文件出错");
            return;
        } catch (Exception e) {
            if (printListener != null) printListener.onError(e, "解析报表文件出错");
            return;
        }
        // The tenth header byte is 70 here; the other image methods put a different value in that
        // slot.
        byte[] printerheader = new byte[]{0x1b, 0x40, 0x1b, 0x74, 0x01, 0x1b, 0x30, 0x1b, 0x43, (byte) 70, 0x0d, 0x0d};
        if (printdata == null) {
            if (printListener != null) printListener.onError(null, "解析报表文件为null");
        } else {
            try {
                printStream.write(printerheader);
                printStream.write(printdata);
                // Closing the PrintStream also closes the socket's output stream, so a later print
                // on this instance needs a new connect().
                printStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (printListener != null) printListener.onError(e, "打印数据发送出错");
            }
        }
    }

    /**
     * isEight must be non-null, because unboxing a null throws before the try blocks are reached.
     * When true, the tenth header byte is 0x20; when false, it is 0x2C. A one-byte footer follows
     * the image data.
     */
    public void printImgXiaoDan(Bitmap img, Boolean isEight) {
        byte[] printData = null;
        try {
            printData = getReadBitMapBytes(img);
        } catch (IOException e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "解析报表文件出错");
            return;
        } catch (Exception e) {
            if (printListener != null) printListener.onError(e, "解析报表文件出错");
            return;
        }
        byte[] printerHeader = null;
        if (isEight)
            printerHeader = new byte[]{0x1b, 0x40, 0x1b, 0x74, 0x01, 0x1b, 0x30, 0x1b, 0x43, 0x20, 0x0d, 0x0d};
        else
            printerHeader = new byte[]{0x1b, 0x40, 0x1b, 0x74, 0x01, 0x1b, 0x30, 0x1b, 0x43, 0x2C, 0x0d, 0x0d};
        byte[] footer = new byte[]{0x0c};
        if (printData == null) {
            if (printListener != null) printListener.onError(null, "解析报表文件为null");
        } else {
            try {
                printStream.write(printerHeader);
                printStream.write(printData);
                printStream.write(footer);
                printStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (printListener != null) printListener.onError(e, "打印数据发送出错");
            }
        }
    }

    @Override
    public void sendPrintCommand(int[] cmds) {
        if (cmds != null) {
            for (int c : cmds) {
                printStream.write(c);
            }
        }
    }

    @Override
    public void printTxt(String data) {
        try {
            // Text is encoded as GBK. The writer is flushed but not closed, so the socket stays
            // open for later writes.
            PrintWriter w = new PrintWriter(new OutputStreamWriter(printStream, "GBK"));
            w.write(data);
            w.flush();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private byte[] getReadBitMapBytes(Bitmap bitmap, int reduceHeight) throws IOException {
        int width = bitmap.getWidth();
        // reduceHeight drops that many rows from the bottom of the image.
        int height = bitmap.getHeight() - reduceHeight;
        int bufsize = width * height;

        byte[] dots = new byte[bufsize];
        int i, j, k, index = 0, color, r, g, b;
        int threshold = 127;
        for (j = 0; j < height; j++) {
            for (i = 0; i < width; i++) {
                color = bitmap.getPixel(i, j);
                r = Color.red(color);
                g = Color.green(color);
                b = Color.blue(color);
                // Dark pixels become 1. For example, (200,100,50) gives 60+59+5.5 = 124.5,
                // truncated to 124, which is below 127 and so prints. White (255,255,255) gives
                // 255 and stays blank.
                int luminance = (int) (r * 0.3 + g * 0.59 + b * 0.11);
                dots[index++] = (byte) ((luminance < threshold) ? 1 : 0);
            }
        }

        int offset = 0;
        @SuppressWarnings("resource")
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Each pass covers rows offset..offset+23. A band with no dark dot sends only the 0x0a
        // byte.
        while (offset < height) {
            int printw = getImgDataWidth(dots, width, offset);
            if (printw == 0) {
                bout.write(new byte[]{0x0a});
                offset += 24;
                continue;
            }
            // ESC * 39: 24-dot column bit image
            bout.write(new byte[]{0x1b, 0x2a, 0x27, (byte) (printw % 256), (byte) (printw / 256)});
            // Each column yields 3 bytes covering the band's 24 rows.
            for (i = 0; i < printw; i++) {
                for (k = 0; k < 3; k++) {
                    byte slice = 0;
                    for (b = 0; b < 8; b++) {
                        // offset is always a multiple of 24, so this reduces to offset + 8k + b.
                        // For example, offset 24, k 2, b 5 gives row 45.
                        int y = (((offset / 8) + k) * 8) + b;
                        int dotIndex = (y * width) + i;
                        boolean v = false;
                        // Rows past the image bottom, as in the last band when the height is not a
                        // multiple of 24, fall outside dots and print blank.
                        if (dotIndex < dots.length) {
                            if (dots[dotIndex] == 1) {
                                v = true;
                            } else {
                                v = false;
                            }
                        }
                        // The top row of each 8-row slice goes into the most significant bit.
                        slice |= (byte) ((v ? 1 : 0) << (7 - b));
                    }
                    bout.write(slice);
                }
            }
            offset += 24;
            bout.write(new byte[]{0x0a});
        }
        return bout.toByteArray();
    }

    private byte[] getReadBitMapBytes(Bitmap bitmap) throws IOException {
        return getReadBitMapBytes(bitmap, 0);
    }

    /**
     * Returns one past the rightmost column holding a dark dot in the 24 rows from heightIndex, or
     * 0 if there are none. For example, a last dark dot in column 99 gives 100. It stops at the
     * end of the data.
     */
    public int getImgDataWidth(byte[] imgdata, int imgwidth, int heightIndex) {
        int maxwidth = 0;
        label:
        for (int i = heightIndex; i < heightIndex + 24; i++) {
            for (int j = 0; j < imgwidth; j++) {
                int index = i * imgwidth + j;
                if (index >= imgdata.length) {
                    break label;
                }
                if (imgdata[index] == 1) {
                    maxwidth = Math.max(maxwidth, j + 1);
                }
            }
        }
        return maxwidth;
    }

    @Override
    public void printImgs(List<String> paths, boolean[] choises) {
        byte[] printerheader = new byte[]{0x1b, 0x40, 0x1b, 0x74, 0x01, 0x1b, 0x30, 0x1b, 0x43, (byte) 70, 0x0d, 0x0d};
        byte[] footer = new byte[]{0x0c};
        int bufferSize = 10240;
        try {
            int index = 0;
            try {
                for (String s : paths) {
                    if (!choises[index]) {
                        index++;
                        continue;
                    }
                    if (printListener != null) printListener.onPrintIndex(index, paths.size());
                    printStream.write(printerheader);
                    // The file is opened by name through openFileInput on the App instance. If
                    // decodeStream cannot decode it, the null bitmap makes the conversion throw,
                    // and that is reported as an interrupted send.
                    FileInputStream in = App.getInstance().openFileInput(s);
                    byte[] buffer;
                    try {
                        buffer = getReadBitMapBytes(BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                    int totalSize = buffer.length;
                    int posithon = 0;
                    // The data goes out in chunks of at most 10240 bytes. For example, 25000 bytes
                    // go out as 10240, 10240 and 4520, then position 30720 ends the loop. An empty
                    // buffer writes a zero-length chunk and stops.
                    while (posithon <= totalSize) {
                        int length;
                        if ((totalSize - posithon) > bufferSize) {
                            length = bufferSize;
                        } else {
                            length = totalSize - posithon;
                        }
                        Log.e("", "position " + posithon + "  totalSize " + totalSize);
                        printStream.write(buffer, posithon, length);
                        posithon = posithon + bufferSize;
                        if (posithon >= totalSize) {
                            break;
                        }
                    }
                    printStream.write(footer);
                    index++;
                }
                // Only reached after every selected file has been sent. printFinish is not called
                // if anything throws.
                Log.e("", "数据发送完毕");
                printStream.close();
                if (printListener != null) printListener.printFinish();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (printListener != null) printListener.onError(e, "打印文件不存在");
            } catch (IOException e) {
                e.printStackTrace();
                if (printListener != null) printListener.onError(e, "数据发送异常中断");
            } catch (Exception e) {
                e.printStackTrace();
                if (printListener != null) printListener.onError(e, "数据发送异常中断");
            }
        } finally {
            // The stream is closed whether or not an error occurred.
            if (printStream != null) printStream.close();
        }
    }

    /**
     * url is turned into a file name by UIUtil.returnBitMapURl. Progress is always reported as
     * page 0 of 1.
     */
    public void printTicketImg(String url, int pageType, String printType) {
        byte[] footer = new byte[]{0x0c};
        int bufferSize = 10240;
        try {
            if (printListener != null) printListener.onPrintIndex(0, 1);
            String s = UIUtil.returnBitMapURl(url);
            // For "epson" (any case), base is 2 and 15 bottom rows are trimmed. Any other
            // printType uses base 4 and no trimming.
            int base = "epson".equalsIgnoreCase(printType) ? 2 : 4;
            int reduce = "epson".equalsIgnoreCase(printType) ? 15 : 0;
            // The tenth byte is pageType * base, cut to its low 8 bits. For example, pageType 20
            // gives 40 for epson and 80 otherwise.
            byte[] printerHeader = new byte[]{0x1b, 0x40, 0x1b, 0x74, 0x01, 0x1b, 0x30, 0x1b, 0x43, (byte) (pageType * base), 0x0d, 0x0d};
            printStream.write(printerHeader);
            FileInputStream in = App.getInstance().openFileInput(s);
            byte[] buffer;
            try {
                buffer = getReadBitMapBytes(BitmapFactory.decodeStream(in), reduce);
            } finally {
                in.close();
            }
            int totalSize = buffer.length;
            int position = 0;
            while (position <= totalSize) {
                int length;
                if ((totalSize - position) > bufferSize) {
                    length = bufferSize;
                } else {
                    length = totalSize - position;
                }
                // Same chunking as printImgs: slices of at most 10240 bytes until position reaches
                // totalSize.
                printStream.write(buffer, position, length);
                position = position + bufferSize;
                if (position >= totalSize) {
                    break;
                }
            }
            printStream.write(footer);
            printStream.close();
            if (printListener != null) printListener.printFinish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "打印文件不存在");
        } catch (IOException e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "数据发送异常中断");
        } catch (Exception e) {
            e.printStackTrace();
            if (printListener != null) printListener.onError(e, "数据发送异常中断");
        } finally {
            if (printStream != null) printStream.close();
        }
    }
}

/*
 * Prints a table through the wrapper held by abstractPrintObj: first a header line of column
 * names, then one line per row. Each cell is fitted to its column width by formatPrintStr and
 * indented by the column's padding.
 */
package com.drarilin.androidapp.print;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class printTable extends abstractPrintObj {

    /** 
     * 打印表格
     */

    private String name;
    
    private List<printColumn> columns = new ArrayList<printColumn>();
    private List<Object[]> rows = new ArrayList<Object[]>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<printColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<printColumn> columns) {
        this.columns = columns;
    }

    public List<Object[]> getRows() {
        return rows;
    }

    public void setRows(List<Object[]> rows) {
        this.rows = rows;
    }

    @Override
    public void print()  throws IOException {
        printerWriterWrap out = this.getPrinterWriterWrap();
        // Only a null passed to the constructor reaches this check, because the default
        // constructor always creates a wrapper.
        if(out == null){
            throw  new InvalidParameterException("请指定printwriter");
        }
        // A null column list prints nothing at all, not even the header.
        if(columns!=null){
            for (printColumn c : columns) {
                String name = out.formatPrintStr((int)c.getWidth(), c.getName());
                out.printStr(c.getColumnPadding(),name);
            }
            out.newline();
            if(rows!=null){
                for(Object [] rdata : rows){
                    // Cells are taken by column index, so each row needs at least as many entries
                    // as there are columns, and any extra entries are ignored. Numbers are printed
                    // through toString.
                    for(int i =0;i<columns.size();i++){
                        printColumn cc = columns.get(i);
                        // 空单元格按空白打印
                        String data = rdata[i] == null ? null : rdata[i].toString();
                        String fstr = out.formatPrintStr((int)cc.getWidth(), data);
                        out.printStr(cc.getColumnPadding(),fstr);
                    }
                    out.newline();
                }
            }
          
        }
    }
    
}

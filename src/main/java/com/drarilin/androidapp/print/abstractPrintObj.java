/*
 * Base for printable objects: holds the printerWriterWrap a subclass writes through, either a new
 * one by default or one passed in, and requires a print method.
 */
package com.drarilin.androidapp.print;

import java.io.IOException;

public abstract class abstractPrintObj {
    
   /**
     * 自动生成 打印writer
     */
    
    private  printerWriterWrap printerwrap;
    
    public abstractPrintObj(){
        this(new printerWriterWrap());
        
    } 
    
    
    public abstractPrintObj(printerWriterWrap printerwrap){
        this.printerwrap = printerwrap;
        
    } 
    
    public printerWriterWrap getPrinterWriterWrap() {
        return printerwrap;
    }

    
    
    /**
     * 打印
     */
    public  abstract void print()  throws IOException ;
}

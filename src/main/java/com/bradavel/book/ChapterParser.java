/*
 * Splits a plain-text book into chapters by scanning it line by line for short lines that match a
 * chapter-heading pattern, giving a BookInfo whose chapters are byte ranges of the file.
 * parseChapters maps the file read-only, reads each line with TextUtils.readLine, and closes the
 * current range whenever a heading starts a new one. stripToChapterHeading trims stored titles to
 * the heading itself. A non-null BfMLActivity gets progress as what-126 messages on its handler
 * and is checked for cancellation once per line.
 */
package com.bradavel.book;

import android.os.Message;
import android.util.Log;

import com.bradavel.activitys.BfMLActivity;
import com.bradavel.model.BookInfo;
import com.bradavel.model.ChapterInfo;
import com.bradavel.util2.EncodingDetector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChapterParser
{
    public static String chapterLogTag = "ShubenmuluTool";

    /**
     * Chapter over bytes [pos, pos+len). i is both its string id and its chapter number, and the
     * other fields start at zero or empty values.
     */
    private static ChapterInfo newChapterInfo(int i,int pos, int len, String title)
    {
    	ChapterInfo chapterinfo = new ChapterInfo();
        chapterinfo.setId(String.valueOf(i));
        chapterinfo.setTitle(title);
        chapterinfo.setStatus("0");
        chapterinfo.setChargeType(0);
        chapterinfo.setUrl("");
        chapterinfo.setPath("");
        chapterinfo.setReadFlag(0);
        chapterinfo.setDownloadFlag(0);
        chapterinfo.setPosi(pos);
        chapterinfo.setLen(len);
        chapterinfo.setChapterNo(i);
        return chapterinfo;
    }

    /**
     * Always returns a BookInfo: on an exception the trace is printed and the chapters found so
     * far come back unlinked, with parse state 0. The encoding argument is only stored; lines are
     * decoded with the detected encoding.
     */
    public static BookInfo parseChapters(File file, String bookid, String encoding,boolean splitChapters, BfMLActivity bfmlactivity){
    	//init
    	BookInfo bookinfo = new BookInfo();
        ArrayList chapterinfos = new ArrayList();
        bookinfo.setChapters(chapterinfos);
        bookinfo.setBookId(bookid);
        bookinfo.setEncoding(encoding);
        bookinfo.setSourceType(1);
        bookinfo.setReadPosition(0L);
        bookinfo.setChapterIndex(0);
        bookinfo.setPageIndex(0);
        bookinfo.setParseState(0);
        try
        {
            String fileEncoding=EncodingDetector.detectEncoding(file);
            // Round-trips the pattern through the detected charset; an unknown charset name throws
            // here and is caught below.
            String regStr=new String("第.*?[节|章|回]".getBytes(fileEncoding),fileEncoding);
            long fileLen= file.length();
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            MappedByteBuffer mappedbytebuffer;
            try {
                mappedbytebuffer = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, fileLen);
            } finally {
                // The mapping stays valid once the file is closed.
                randomAccessFile.close();
            }
            Pattern pattern = Pattern.compile(regStr);
            int chapterId=0;
            int pos=0;
            int chapterStart=0;
            // Title for text before the first heading. It holds no heading, so
            // stripToChapterHeading returns it unchanged.
            String preLine = "介绍";
            
            if(bfmlactivity!=null){
            	Message message = new Message();
            	message.arg1 = 1;
            	message.what = 126;
            	bfmlactivity.getHandler().sendMessage(message);
            }
            // With splitChapters false the file is not scanned, and the whole file becomes a single
            // chapter.
            if(splitChapters){
	            while(pos<fileLen){
	            	//如果要退出
	                if(bfmlactivity!=null && bfmlactivity.isCancelled()){
	                    // Cancelling skips the last chapter, the neighbour links and the parse
	                    // state update.
	                    return bookinfo;
	                }
	                //当前行
	                byte lineBytes[] = TextUtils.readLine(pos, fileLen, mappedbytebuffer);
	                if(lineBytes.length<=0){
	                    break; 
	                }
	                String currentLine=new String(lineBytes,fileEncoding);
	                //处理本行
	                //pattern匹配本行
	                if(pattern.matcher(currentLine).find()) //如果本行匹配
	                {
	                	// The length includes the line's trailing newline, so a heading line can
	                	// have at most 19 characters in all.
	                	if(currentLine.length()<20){
	                    // A heading on the very first line (pos 0) opens no empty chapter but titles
	                    // the first one. chapterId still goes up, so ids can start at 1.
	                    if(chapterStart<pos){ //不是第一行
	                    	Log.i(chapterLogTag,file.getAbsolutePath()+" add Chapterinfo");
	                        // Example: headings at bytes 120 and 900 of a 2000-byte file. At 120
	                        // this stores chapter 0 = [0,120) with the placeholder title, and at
	                        // 900 chapter 1 = [120,900). After the loop, chapter 2 = [900,2000)
	                        // takes the second heading.
	                        chapterinfos.add(newChapterInfo(chapterId,chapterStart,pos-chapterStart, stripToChapterHeading(preLine,fileEncoding)));
	                        chapterStart=pos;
	                        }
	                    preLine=currentLine;
	                    	chapterId++;
	                    	if(bfmlactivity!=null){
	                    		Message message = new Message();
	                    		// The progress value is 1 before scanning and n+1 after n
	                    		// headings.
	                    		message.arg1 = chapterId+1;
	                    		message.what = 126;
	                    		bfmlactivity.getHandler().sendMessage(message);
	                    	}
	                	}
	                }
	                pos+=lineBytes.length;
	                Log.i(chapterLogTag,"preLinePos"+pos+"Len"+fileLen);
	                
	            }	          
	            bookinfo.setParseState(2);
            }
            else{
            	pos=(int)fileLen;
            }
            	
            // Closes the open range at pos, the file length. If chapterStart never moved, the
            // whole file is one chapter under the default whole-text title, even when its first
            // line was a heading.
            chapterinfos.add(newChapterInfo(chapterId,chapterStart,pos-chapterStart, 
            		chapterStart==0?stripToChapterHeading("全文",fileEncoding):stripToChapterHeading(preLine,fileEncoding) ));
            // link each chapter with its neighbours
            for(int k1 = 0; k1 < chapterinfos.size(); k1++)
            {
                ChapterInfo chapter1 = (ChapterInfo)chapterinfos.get(k1);
                // The first chapter never gets a prevId and the last never gets a nextId.
                if(k1 < chapterinfos.size()-1)
                {
                    ChapterInfo chapter2 = (ChapterInfo)chapterinfos.get(k1 + 1);
                    chapter1.setNextId(chapter2.getId());
                    chapter2.setPrevId(chapter1.getId());
                }
            }

        }
        catch(FileNotFoundException e)
        {
        	e.printStackTrace();
        }catch(Exception e){
        	e.printStackTrace();
        }
        return bookinfo;
    }

    public static BookInfo parseChaptersFromPath(String filePath, String bookid, String encoding, BfMLActivity bfmlactivity){
        return parseChapters(new File(filePath), bookid, encoding, true,bfmlactivity);
    }
    /**
     * Returns the line from its first heading match onward, newline included: 'Vol 2 第三章\n'
     * becomes '第三章\n'. Without a match the line comes back unchanged, and an unknown encoding
     * gives ''.
     */
    private static String stripToChapterHeading(String inputLine,String encoding)
    {
		String outputLine = inputLine;
        try{
            String regStr = new String(("第.*?[节|章|回]").getBytes(encoding),encoding);
            Pattern pattern = Pattern.compile(regStr);	
    		Matcher matcher = pattern.matcher(inputLine);
    		if(matcher.find()){
    			outputLine = inputLine.substring(matcher.start());
    		}
		}
		catch(UnsupportedEncodingException e)
		{
			outputLine = "";
		    e.printStackTrace();
		}
        return outputLine;
    }

}

package com.bradavel.book;

import com.bradavel.util2.PinyinHelper;

import java.nio.MappedByteBuffer;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public final class TextUtils
{

    public static final String pinyinLetters[] = {
        "a", "b", "c", "d", "e", "f", "g", "h", "j", "k", 
        "l", "m", "n", "o", "p", "q", "r", "s", "t", "w", 
        "x", "y", "z"
    };
    /**
     * This table has 24 entries, one more than pinyinLetters. Each entry is the lower bound of the
     * matching letter's range, and the last one closes the range.
     */
    public static final int pinyinBoundaries[] = {
        1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 
        3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 
        4684, 4925, 5249, 5590
    };

    /**
     * Null or blank input gives "#". A leading Latin letter is upper-cased. Anything else is
     * passed to PinyinHelper.
     */
    public static String getIndexLetter(String s)
    {
        String s1;
        if(s == null)
        {
            s1 = "#";
        } else
        if(s.trim().length() == 0)
        {
            s1 = "#";
        } else
        {
            char c = s.trim().substring(0, 1).charAt(0);
            s1 = Pattern.compile("^[A-Za-z]+$").matcher((new StringBuilder(String.valueOf(c))).toString()).matches() ? (new StringBuilder(String.valueOf(c))).toString().toUpperCase() : PinyinHelper.getFirstLetter(s);
        }
        return s1;
    }

    /**
     * Gives "" for null or empty input. Order follows the set's iterator, so a HashSet gives no
     * fixed order.
     */
    public static String joinWithComma(Set set)
    {
        if(set != null && set.size() > 0)
        {
            StringBuffer stringbuffer = new StringBuffer();
            String s = "";
            for(Iterator iterator = set.iterator(); iterator.hasNext();)
            {
                String s1 = (String)iterator.next();
                stringbuffer.append((new StringBuilder(String.valueOf(s))).append(s1).toString());
                if("".equals(s))
                {
                    s = ",";
                }
            }

            return stringbuffer.toString();
        } else
        {
            return "";
        }
    }

    // Returns the bytes from Start up to and including the next '\n' (or the end of the buffer).
    public static byte[] readLine(int Start, long filelen, MappedByteBuffer filebytebuffer)
    {
        int pos = Start;
        int lineLen = 0;
        int lineFlag = 10;      
        // Scanning stops after the '\n' is consumed, so pos is one past it. A last line with no
        // newline ends at filelen.
        while(pos<filelen){
         	if(filebytebuffer.get(pos++)==lineFlag)
        			break;
        }       
        lineLen = pos - Start;
        byte lineBytes[] = new byte[lineLen];
        for(int k = 0; k < lineLen; k++)
        {
        	lineBytes[k] = filebytebuffer.get(Start+k);
        }
        return lineBytes;
    }
    
    public static String getFileExtension(String fileName)
    {
    	String extension="";
    	// The returned extension keeps the dot, for example "a.txt" gives ".txt". Hidden-file
    	// names like ".rc" return the whole name.
    	int pos=fileName.lastIndexOf(".");
    	if(pos==-1)
    		return extension;
    	extension=fileName.substring(pos);
    	return extension;
    }
    
    public static boolean containsChinese(String text){
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
	    return p.matcher(text).find();
    }
}

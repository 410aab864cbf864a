/*
 * Static text helpers: an index letter for sorting names, comma joining of id sets, byte-level
 * line reading from a mapped file for the chapter scanner, file extension extraction and a CJK
 * ideograph check.
 */
package com.bradavel.book;

import com.bradavel.util2.PinyinHelper;

import java.nio.MappedByteBuffer;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public final class TextUtils
{

    /**
     * Holds 23 letters; i, u and v are absent.
     */
    public static final String pinyinLetters[] = {
        "a", "b", "c", "d", "e", "f", "g", "h", "j", "k", 
        "l", "m", "n", "o", "p", "q", "r", "s", "t", "w", 
        "x", "y", "z"
    };
    public static final int pinyinBoundaries[] = {
        1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 
        3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 
        4684, 4925, 5249, 5590
    };

    /**
     * Null or blank input gives '#'. If the first non-space character is an ASCII letter it is
     * upper-cased, so '  apple' gives 'A'. Otherwise PinyinHelper.getFirstLetter gets the whole
     * untrimmed string.
     */
    public static String getIndexLetter(String s)
    {
        String letter;
        if(s == null)
        {
            letter = "#";
        } else
        if(s.trim().length() == 0)
        {
            letter = "#";
        } else
        {
            char c = s.trim().substring(0, 1).charAt(0);
            letter = Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(c)).matches() ? String.valueOf(c).toUpperCase() : PinyinHelper.getFirstLetter(s);
        }
        return letter;
    }

    /**
     * Joins in the set's iteration order, which a HashSet leaves unspecified, so {12, 34} may give
     * '12,34' or '34,12'. Null or empty gives '', and a non-String element throws
     * ClassCastException.
     */
    public static String joinWithComma(Set set)
    {
        if(set != null && set.size() > 0)
        {
            StringBuffer stringbuffer = new StringBuffer();
            String separator = "";
            for(Iterator iterator = set.iterator(); iterator.hasNext();)
            {
                String item = (String)iterator.next();
                stringbuffer.append(separator + item);
                if("".equals(separator))
                {
                    separator = ",";
                }
            }

            return stringbuffer.toString();
        } else
        {
            return "";
        }
    }

    // Returns the bytes from start up to and including the next '\n' (or the end of the buffer).
    public static byte[] readLine(int start, long filelen, MappedByteBuffer filebytebuffer)
    {
        // Absolute get leaves the buffer's position untouched. For bytes 'ab\ncd', start 0 returns
        // the 3 bytes 'ab\n' and start 3 returns 'cd'. A start at or past filelen returns an empty
        // array.
        int pos = start;
        int lineLen = 0;
        while(pos<filelen){
         	if(filebytebuffer.get(pos++)=='\n')
        			break;
        }       
        lineLen = pos - start;
        byte lineBytes[] = new byte[lineLen];
        for(int k = 0; k < lineLen; k++)
        {
        	lineBytes[k] = filebytebuffer.get(start+k);
        }
        return lineBytes;
    }
    
    public static String getFileExtension(String fileName)
    {
    	String extension="";
    	// The extension keeps its dot and comes from the last one: 'a.tar.gz' gives '.gz'. A null
    	// name throws NullPointerException.
    	int pos=fileName.lastIndexOf(".");
    	if(pos==-1)
    		return extension;
    	extension=fileName.substring(pos);
    	return extension;
    }
    
    public static boolean containsChinese(String text){
		// True if any character lies in U+4E00..U+9FA5. The pattern is recompiled on each call.
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
	    return p.matcher(text).find();
    }
}

/*
 * Paginates a memory-mapped text file and draws one page at a time onto a Canvas. startOffset and
 * endOffset are byte offsets into the mapped buffer that bound the current page. buildPageLines
 * reads paragraphs forward from endOffset and wraps them with Paint.breakText until the page
 * height is full. buildPageLinesBackward walks paragraphs back from startOffset to find where the
 * previous page begins. One of the open methods must run first to map the file and set the
 * offsets; drawPage then renders the cached lines, the title and the percentage, and mirrors
 * progress to an optional SeekBar and TextView.
 */
package com.bradavel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradavel.R;
import com.bradavel.book.TextUtils;
import com.bradavel.util2.EncodingDetector;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class PageView {
	private File bookFile = null;
	private MappedByteBuffer fileBuffer = null;
	public int fileLength = 0;
	
	/**
	 * startOffset is the first byte of the shown page, and endOffset is the first byte after it
	 * once its lines are built.
	 */
	public int startOffset = 0;
	public int endOffset = 0;
	
	private SeekBar progressBar = null;
	private TextView progressText = null;
	
	private String title;
	
	private String encoding = "utf-8";
	
	private Bitmap background = null;
	
	private Vector pageLines = new Vector();
	/**
	 * Font sizes by level 0 to 4; setFontSizeLevel indexes this array, and level 2 (32) is the
	 * default.
	 */
	private int textSizes[] = { 22, 26, 32, 38, 42 };
	/**
	 * All three lists are indexed by color scheme; the constructor reads both color arrays by the
	 * first one's length, so the second must be at least as long.
	 */
	public ArrayList textColors = new ArrayList();
	public ArrayList infoColors = new ArrayList();
	public ArrayList backgroundResIds = new ArrayList();
	private int backgroundColor = 0xFFFFFFFF;
	private int marginX = 30;
	private int marginY = 30;
	/**
	 * The font's descent minus ascent, plus 10 px of spacing for sizes above 26 and 7 px
	 * otherwise.
	 */
	private int lineHeight;

	private int pageWidth;
	private int pageHeight;

	private float textWidth;
	private float textHeight;

	private Context context;
	private Paint textPaint;
	private Paint titlePaint;
	private Paint infoPaint;
	private boolean highlightFirstLine;

	private DecimalFormat percentFormat = new DecimalFormat("00.0");

	private String logTag = "BookPageFactory";

	private boolean atStart;
	private boolean atEnd;

	private PageView(Context context, int w, int h) {
		this.context = context;

		String colors[] = context.getResources().getStringArray(R.array.zwcolor);
		String colors2[] = context.getResources().getStringArray(R.array.orcolor);
		for(int i = 0; i < colors.length; i++) {
			textColors.add(Color.parseColor(colors[i]));
			infoColors.add(Color.parseColor(colors2[i]));
		}

		backgroundResIds.add(R.drawable.readbg13);
		backgroundResIds.add(R.drawable.readbg23);
		backgroundResIds.add(R.drawable.readbg33);
		backgroundResIds.add(R.drawable.readbg43);
		backgroundResIds.add(R.drawable.readbg4);

		this.pageWidth = w;
		this.pageHeight = h;

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(textSizes[2]);
		textPaint.setColor((Integer)textColors.get(0));

		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setTextAlign(Paint.Align.LEFT);
		titlePaint.setTextSize(textSizes[2]);
		titlePaint.setColor((Integer)textColors.get(0));
		titlePaint.setFakeBoldText(true);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		lineHeight = (int) (((textSizes[2] > 26)?10:7) + (fm.descent-fm.ascent));

		infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		infoPaint.setTextAlign(Paint.Align.LEFT);
		infoPaint.setTextSize(20);
		infoPaint.setColor((Integer)infoColors.get(0));

		textWidth = pageWidth - (marginX * 2);
		textHeight = (pageHeight - (marginY * 2));
	}

	public PageView(Context context, int w, int h, SeekBar seekBar, TextView textView) {
		this(context, w, h);
		
		this.progressBar = seekBar;
		this.progressText = textView;
	}

	/**
	 * 读取currPos之前的一段内容（含其结尾的换行符）
	 * @param currPos
	 * @return 这些内容按顺序的byte数组
	 */
	private byte[] readBytesBefore(int currPos) {
		
		int offset = 0;
		int len;
		
		final int B_EOL = (byte) '\n';
		
		// Scans back from currPos-1 for a newline, skipping one right at currPos-1 so the
		// paragraph keeps its own terminator. For example, with "ab\ncd\n" and currPos 6, offset 5
		// is skipped and offset 2 matches, giving bytes 3 to 5, "cd\n".
		for (offset = currPos - 1; offset > 0; offset--) {
			if (fileBuffer.get(offset) == B_EOL && offset != (currPos - 1)) {
				offset += 1;
				break;
			}
		}
		// Below zero only when currPos is 0, where the loop starts at -1; the result is then an
		// empty array.
		if (offset < 0)
			offset = 0;
		len = currPos - offset;
		
		byte[] buf = new byte[len];
		for (int i = 0; i < len; i++)
			buf[i] = fileBuffer.get(offset + i);
		
		return buf;
			
	}

	private Vector buildPageLines() {
		String paraph = "";
		Vector lines = new Vector();
		
		// Reads one paragraph per pass from endOffset and advances endOffset past it; len is the
		// used height in px, and the loop stops when the page is full or the data ends.
		for (int i = 0, len = 0; (len < textHeight) && (endOffset < fileLength); i++, paraph = "") {
			byte[] paraBuf = TextUtils.readLine(endOffset, fileLength, fileBuffer);
			
			endOffset += paraBuf.length;
			
			try {
				paraph = new String(paraBuf, encoding);
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			
			String strReturn = "";
			
			// The terminator is stripped before wrapping but kept in strReturn, so its byte length
			// can be given back if the paragraph does not fit.
			if (paraph.indexOf("\r\n") != -1) {
				strReturn = "\r\n";
				paraph = paraph.replaceAll("\r\n", "");
			} else if (paraph.indexOf("\n") != -1) {
				strReturn = "\n";
				paraph = paraph.replaceAll("\n", "");
			}
			
			// An empty paragraph at the top of the page is skipped by moving startOffset past its
			// terminator, so a page never opens blank; further down it adds an empty line worth 20
			// px.
			if (paraph.length() == 0) {
				if(i == 0) {
					try {
						startOffset += strReturn.getBytes(encoding).length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					continue;
				} else {
					lines.add(paraph);
					len += 20;
				}
			}
			
			// Height is charged before a line is added, so a line that would reach textHeight is
			// not added and stays in paraph.
			while(paraph.length() > 0) {
				len += lineHeight;
				if(len >= textHeight)
					break;
				int nSize = textPaint.breakText(paraph, true, textWidth, null);
				lines.add(paraph.substring(0, nSize));
				paraph = paraph.substring(nSize);
			}
			// Unshown text is given back by re-encoding it with its terminator and subtracting
			// that byte length from endOffset; for example, 10 leftover ASCII characters plus
			// "\r\n" move endOffset back 12 bytes.
			if(paraph.length() != 0) {
				try {
					endOffset -= (paraph+strReturn).getBytes(this.encoding).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		return lines;
	}

	/**
	 * 从startOffset向前排版，找到上一页的起始位置
	 */
	private void buildPageLinesBackward() {
		
		if(startOffset < 0)
			startOffset = 0;
		Vector lines = new Vector();
		String paraph = "";
		
		int len = 0;
		// Prepends whole paragraphs going back from startOffset until the counted height reaches
		// textHeight or the data start.
		while((len < textHeight) && (startOffset > 0)) {
			Vector args = new Vector();
			byte[] paraBuf = readBytesBefore(startOffset);
			
			startOffset -= paraBuf.length;
			
			try {
				paraph = new String(paraBuf, encoding);
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			
			paraph = paraph.replaceAll("\r\n", "");
			paraph = paraph.replaceAll("\n", "");
			
			if(paraph.length() == 0) {
				args.add(paraph);
				len += 20;
			}
			
			// Unlike the forward pass, every wrapped line is counted here, so len can overshoot
			// the page height.
			while(paraph.length() > 0) {
				int nSize = textPaint.breakText(paraph, true, textWidth, null);
				args.add(paraph.substring(0, nSize));
				paraph = paraph.substring(nSize);
				len += lineHeight;
			}
			
			lines.addAll(0, args);
		}
		// Drops lines from the top until the rest fits, moving startOffset forward by each dropped
		// line's encoded bytes.
		while(len > textHeight) {
			try {
				paraph = (String)lines.remove(0);
				startOffset += paraph.getBytes(encoding).length;
				if (paraph.length() == 0)
					len -= 20;
				else
					len -= lineHeight;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// Only the page start is found here; callers then run buildPageLines from it to refill the
		// page and set endOffset.
		endOffset = startOffset;
	}

	/**
	 * Rebuilds from the current endOffset, which seekToOffset sets to the page start first.
	 */
	private void refreshLines() {
		pageLines.clear();
		pageLines = buildPageLines();
	}

	/**
	 * Returns the first one or two lines of the page joined together, or "" when no page is built.
	 */
	public final String getPageText() {

		String respos = "";
		if(pageLines == null || pageLines.size() <= 0)
			return respos;

		StringBuffer sb = new StringBuffer();
		sb.append((String)pageLines.get(0));

		if(pageLines.size() > 1) {
			sb.append((String)pageLines.get(1));
		}
		respos = sb.toString();

		return respos;
	}

	public final void changeFontSize(int fontSize) {
		setFontSizeLevel(fontSize);
		
		pageLines.clear();
		// Rewrapping from the page start keeps the reader at the same text after the size change.
		endOffset = startOffset;
		pageLines = buildPageLines();
	}

	public final void drawPage(Canvas c) {

		Log.i( logTag, "[BookPageFactoty::onDraw]" );

		// Opening and seeking clear the lines, so the page is built lazily on the next draw.
		if (pageLines.size() == 0) {
			pageLines = buildPageLines();
		}

		// atEnd records whether the current page reaches the end of the data.
		if (endOffset >= fileLength)
		{
			atEnd = true;
		}
		else {
			atEnd = false;
		}

		if (pageLines.size() > 0) {

			if (background != null && ( ! background.isRecycled() ) ) {
				c.drawBitmap(background, 0, 0, null);
			} else {
				c.drawColor(backgroundColor);
			}

			String strLine = "";
			// Baselines start at y=18 and step by lineHeight, or by 20 for blank lines, matching
			// the heights charged in buildPageLines.
			int y = 18;
			int i = 0;
			for (Iterator iter = pageLines.iterator(); iter.hasNext();) {

				strLine = (String) iter.next();
				if ("".equals(strLine)) {
					y += 20;
					c.drawText(strLine, marginX, y, textPaint);
				} else if (startOffset == 0 && highlightFirstLine) {
					y += lineHeight;
					c.drawText(strLine, marginX, y, titlePaint);
					highlightFirstLine = false;
				} else if (startOffset == 0 && i == 0) {
					y += lineHeight;
					c.drawText(strLine, marginX, y, titlePaint);
				} else {
					y += lineHeight;
					c.drawText(strLine, marginX, y, textPaint);
				}

				i++;
			}
		}

		// Shows startOffset over fileLength; for example, 5000 of 20000 bytes reads "本章 25.0%",
		// and a page that reaches the end shows 100% instead.
		float fPercent = ( float ) ( ( startOffset * 1.0 ) / ( fileLength * 1.0 ) );
		if (progressBar != null) {
			progressBar.setProgress( startOffset );
		}
		String percent = "本章 " + percentFormat.format( fPercent * 100 ) + "%";
		if (atEnd) {
			percent = "本章 100%";
		}
		if (progressText != null) {
			progressText.setText( percent );
		}

		// Placed at a fixed x, the page width minus the measured width of "999.9%" and 70 px, and
		// 16 px above the bottom.
		int nPercentWidth = ( int ) infoPaint.measureText("999.9%") + 70;
		c.drawText(percent, pageWidth - nPercentWidth, pageHeight - 16, infoPaint);

		if( title != null && (! "".equals( title ) ) ) {
			c.drawText(title, marginX, 24, infoPaint);
		}

    }

	public final void openBook(File bookFile, int startOffset) throws IOException {

			openBookWithHighlight(bookFile, startOffset, false);
		}

	/**
	 * Maps only len bytes from start, so every offset is relative to start and fileLength is len;
	 * only this method detects the encoding, and the other open path keeps the current one.
	 */
	public final void openBookRange(File bookFile, int startOffset, int start, int len) throws IOException {
		this.bookFile = bookFile;
		this.fileLength = len;
		
		this.encoding = EncodingDetector.detectEncoding(bookFile);
		
		RandomAccessFile file = new RandomAccessFile(this.bookFile, "r");
		try {
			fileBuffer = file.getChannel().map(FileChannel.MapMode.READ_ONLY, start, fileLength);
		} finally {
			// The mapping stays valid once the file is closed.
			file.close();
		}
		
		// Equal offsets with no cached lines make the next draw build the page from startOffset.
		endOffset = startOffset;
		this.startOffset = startOffset;

		pageLines.clear();
		if (progressBar != null) {
			// The SeekBar range is the byte length, so drawPage can set progress to startOffset
			// directly.
			progressBar.setMax(fileLength);
		}
	}

	public final void openBookWithHighlight(File bookFile, int startOffset, boolean highlightFirstLine) throws IOException {
			this.highlightFirstLine = highlightFirstLine;
			this.bookFile = bookFile;
			long length = this.bookFile.length();
			this.fileLength = (int) length;
			
			RandomAccessFile file = new RandomAccessFile(this.bookFile, "r");
			try {
				fileBuffer = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, length);
			} finally {
				file.close();
			}
			
			endOffset = startOffset;
			this.startOffset = startOffset;
			
			pageLines.clear();
			if (progressBar != null) {
				progressBar.setMax(fileLength);
			}
		}

	public final void setTitle( String title ) {
		this.title = title;
	}

	public final void turnToPreviousPage() {

		// At the start, it only sets atStart; otherwise it finds the previous page's start
		// backward and rebuilds that page forward.
		if(startOffset <= 0)
		{
			startOffset = 0;
			atStart = true;
		}
		else
		{
			atStart = false;
			pageLines.clear();
			
			buildPageLinesBackward();
			pageLines = buildPageLines();
		}

	}

	public final void setFontSizeLevel(int level) {
		// level must be 0 to 4; this changes sizes but does not rewrap, which changeFontSize does.
		textPaint.setTextSize(textSizes[level]);
		titlePaint.setTextSize(textSizes[level]);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		lineHeight = (int) (((textSizes[level] > 26)?10:7) + (fm.descent-fm.ascent));
	}

	public final void turnToNextPage() {

		if (endOffset >= fileLength)
		{
			atEnd = true;
			return;
		} else {
			atEnd = false;
			pageLines.clear();
			// The next page starts at the first byte the current page did not show.
			startOffset = endOffset;
			pageLines = buildPageLines();
		}
	}

	public final void seekToOffset(int offset) {
		endOffset = offset;
		startOffset = offset;
		
		// For GBK, it pairs lead bytes 0x81 to 0xFE with trail bytes 0x40 to 0xFE across the
		// paragraph before the offset, and any byte fitting neither form moves the offset back one
		// byte. For example, 0x41 then 0xB0 at the end leaves 0xB0 with no trail byte, so it steps
		// back.
		if(encoding.equals("GBK")) {
			//读取偏移之前的一段内容
			byte[] bArray = readBytesBefore(this.startOffset);
			
			boolean flag = true;
			
			for (int i = 0, len = bArray.length; i < len; i++) {
				int b0 = bArray[i] & 0x0FF;
				int b1 = (i + 1 >= len)?0:(bArray[i+1] & 0x0FF);
	
				// 国标编码包括单字节编码区00-7F或两个字节编码区，下面代码先判定两个字节编码区
				if ((b0 >= 0x81) && (b0 <= 0xFE) && (b1 >= 0x40) && (b1 <= 0xFE)) {
					++i;
					continue;
				}
				if ((b0 >= 0x00) && (b0 <= 0x7F)) {
					continue;
				}
				flag = false;
			}
			
			if (flag == false) {
				startOffset = this.startOffset - 1;
				this.endOffset = startOffset;
			}
		}

		refreshLines();
	}

	/**
	 * cs indexes all three lists. The old background is recycled, and the decoded bitmap is scaled
	 * to the page size and then recycled, unless it already had that size and is kept as it is.
	 */
	public final void setColorScheme(int cs) {
		// cs must be in range for all three lists; the constructor adds five backgrounds.
		textPaint.setColor((Integer)textColors.get(cs));
		titlePaint.setColor((Integer)textColors.get(cs));
		infoPaint.setColor((Integer)infoColors.get(cs));
		Bitmap bit = BitmapFactory.decodeResource(context.getResources(), (Integer)backgroundResIds.get(cs));

		if (background != null && ( ! background.isRecycled() ) ) {
			background.recycle();
		}

		background = Bitmap.createScaledBitmap(bit, pageWidth, pageHeight, true);
		if (background != bit) {
			bit.recycle();
		}
	}

	public final boolean isAtStart() {
		return atStart;
	}

	public final boolean isAtEnd() {
		return atEnd;
	}

	public final void jumpToEnd() {

		pageLines.clear();

		// Starting both offsets at fileLength makes the backward pass find the last page's start,
		// and the forward pass then fills it.
		startOffset = fileLength;
		endOffset = fileLength;
		
		buildPageLinesBackward();
		pageLines = buildPageLines();
	}
	
	public final void seekBackward() {
		// Steps by 0.1% of the file; for example, 200000 bytes gives 200-byte steps. It lands
		// through seekToOffset, so a GBK page does not start mid-character.
		int seekto = startOffset - fileLength / 1000;
		if (seekto < 0) {
			seekto = 0;
		}
		seekToOffset(seekto);
	}
	
	public final void seekForward() {
		int seekto = startOffset + fileLength / 1000;
		// Clamped to the last byte; for example, 199900 plus 200 in a 200000-byte file becomes
		// 199999.
		if (seekto >= fileLength) {
			seekto = fileLength - 1;
		}
		seekToOffset(seekto);
	}

	public final void release() {
		if (background != null && ( ! background.isRecycled() ) ) {
			background.recycle();
		}
		pageLines.clear();

		// clear() only resets the buffer's position and limit; dropping the reference means the
		// book must be opened again before paging.
		if (fileBuffer != null) {
			fileBuffer.clear();
			fileBuffer = null;
		}
	}
}

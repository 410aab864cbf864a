/*
 * Background thread that downloads a BookDownloadTask's URL into a temp file under
 * PathConfig.downloadDir, unpacks it if it is a zip or rar, and picks a .txt file as the book. The
 * text is then parsed into chapters, handed to AppUtils and, when an activity is current, saved in
 * BookDatabase. The outcome is reported only through the task's fields: RUNNING, then EXTRACTED
 * while unpacking, and finally DONE, NO_TEXT or ERROR.
 */
package com.xs.cn.http;

import android.util.Log;

import com.bradavel.book.ChapterParser;
import com.bradavel.book.TextUtils;
import com.bradavel.model.BookInfo;
import com.bradavel.db.BookDatabase;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.AppUtils;
import com.bradavel.util.PathConfig;
import com.bradavel.util2.ArchiveExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class BookDownloader extends Thread {
	
	final BookDownloadTask task;
	
	BookDownloader(BookDownloadTask task) {
		this.task = task;
	}
    
	@Override
	public final void run() {
		try {
			//开始下载 ，开始解压文件
			task.status = BookDownloadTask.STATUS_RUNNING;
			URL url;
			url = new URL(task.downloadUrl);
		
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			{
				urlConnection.setRequestProperty ("Content-Type", "*/*");
				urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; ru; rv:1.9.0.11) Gecko/2009060215 Firefox/3.0.11 (.NET CLR 3.5.30729)");
				urlConnection.setRequestProperty("Referer", "http://www.baidu.com");
			}
			// Becomes -1 when the server sends no length.
			task.contentLength = urlConnection.getContentLength();
			// Forces the request to be sent, so the getURL that follows names the final address
			// after any followed redirect, and the extension is taken from it.
			urlConnection.getResponseCode();
			URL url2 = urlConnection.getURL();
			Log.i("DownFile", url2.toString());
							
			//文件后缀赋值
			String fileExtension = TextUtils.getFileExtension(url2.toString());
			// For example, bookId 42 and extension ".zip" give "tempbook_text_42.zip"; the
			// extension keeps its dot.
			String tempFileName = "temp" + task.cacheKey + fileExtension;
			File file = new File(PathConfig.downloadDir, tempFileName);
			file.getParentFile().mkdirs();
			if(file.exists()){
				file.delete();
			}
			file.createNewFile();
			InputStream is  = urlConnection.getInputStream();
			if(is == null){
				Log.e("获取不到服务器信息","获取不到服务器信息  ----------");
				task.status = BookDownloadTask.STATUS_ERROR;
				return;
			}
			FileOutputStream bos = new FileOutputStream(file);
			try {
				byte[] buf = new byte[1024];
				// downloadedBytes grows with each chunk, so readers can compare it against
				// contentLength.
				for(int len = is.read(buf, 0, buf.length);len!=-1;len=is.read(buf, 0, buf.length)){
					task.downloadedBytes += len;
					bos.write(buf, 0, len);
				}
			} finally {
				// Both streams are closed even if a read or write throws.
				is.close();
				bos.close();
			}
			
			String fileName = file.getPath();
			try {
				if (fileExtension.equals(".rar") || fileExtension.equals(".zip")) {
					task.status = BookDownloadTask.STATUS_EXTRACTED;
					// Archives unpack into a per-book folder that ends in a separator, for example
					// downloadDir/42/.
					String extractDir = PathConfig.downloadDir + "/" + task.bookId;
					String cacheKey = task.cacheKey;
					char lastChar = extractDir.charAt(extractDir.length()-1);
					if(lastChar != '/' && lastChar != '\\') extractDir += File.separator;
					// Takes the extension again, this time without the dot, so that only "zip" or
					// "rar" reaches an extractor.
					fileExtension = fileName.substring(fileName.lastIndexOf(".")+1);
									
					List fileList;
					if(fileExtension.equals("zip")){
						fileList = ArchiveExtractor.extractZip(fileName,extractDir, cacheKey);
					}else if(fileExtension.equals("rar")){
						fileList = ArchiveExtractor.extractRar(fileName,extractDir);
					}else{
						throw new Exception("解压格式错误");	
					}
					//删除临时文件
					file.delete();
					
					int fileCount = fileList.size();
					String nName = "";
					// Stops at the first .txt. Otherwise nName ends as the last entry, or stays
					// empty when the list is empty.
					for(int i =0;i<fileCount;i++){					
						nName = (String)fileList.get(i);	
						//如果包含两个或两个以上文件 只需要其中的txt文件
						if(TextUtils.getFileExtension(nName).equals(".txt")){
							break;
						}
					}
					// Without a txt file the last name is some other file, which is no book.
					if(!TextUtils.getFileExtension(nName).equals(".txt")) {
						task.status = BookDownloadTask.STATUS_NO_TEXT;
						return;
					}
					
					file = new File(nName);
					task.filePath =  file.getAbsolutePath();
					file.length();
				}else{
					task.filePath = fileName;
					file.length();
				}
			} catch (Exception e) {
				Log.e("downBook", "error :"+e.getMessage());
				task.status = BookDownloadTask.STATUS_NO_TEXT;
				return;
			}
			
			//取得书籍的章节
			BookInfo bookInfo = ChapterParser.parseChapters(file, task.title, task.encoding,false, null);
			if (bookInfo != null) {
				AppUtils.putBookInfo(task.bookId, bookInfo);
				// Without a current activity there is no Context for the database, so the database
				// save is skipped.
				if (ActivityStack.currentActivity != null) {
					BookDatabase bookDatabase = new BookDatabase(ActivityStack.currentActivity);
					bookDatabase.open();
					bookDatabase.saveBook(task.filePath,task.bookId,bookInfo.getChapters());
					bookDatabase.close();
				}
			}
			
			task.status = BookDownloadTask.STATUS_DONE;
		} catch (Exception e) {
			Log.e("downBook", "error :"+e.getMessage());
			task.status = BookDownloadTask.STATUS_ERROR;
		}
		interrupted();
	}
}

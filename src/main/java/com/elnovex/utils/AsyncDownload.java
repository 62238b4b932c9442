/*
 * Downloads files on a pool of five worker threads and reports every stage as a Message to the
 * caller's Handler. Each job streams into a ".tmp" file next to the target and renames it to the
 * target when done. Along the way it sends start, percentage progress and end messages, or one of
 * several error codes. The caller's object is carried in msg.obj of progress and end messages, so
 * the handler can tell jobs apart.
 */
package com.elnovex.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

public class AsyncDownload {

   public static final int DOWNLOAD_START = 85887;
   public static final int DOWNLOAD_EXCEPTION = 85892;
   public static final int DOWNLOAD_END = 85893;// 下载完成
   private ExecutorService executorService = Executors.newFixedThreadPool(5);// 最多同时下载5个
   public static final int DOWNLOAD_ERROR = 85894;
   public static final int DOWNLOADING = 85888;// 下载的时候状态
   public static final int DOWNLOAD_IOEXCEPTION = 85891;// 下载错误
   public static final int DOWNLOAD_CLIENTPROTOCOLEXCEPTION = 85889;
   public static final int DOWNLOAD_UNSUPPORTEDENCODINGEXCEPTION = 85890;// 下载错误

   // 关闭线程池
   public void stop() {
      // Once shut down, queued jobs still finish, but any later download call is rejected by the
      // ExecutorService.
      executorService.shutdown();
   }
   public boolean isStop(){
      return executorService.isShutdown();
   }
   public void download(Handler handler, String URL, String savePath, Object object) {
      executorService.submit(new Download(handler, URL, savePath, object));
   }

   /**
    * Converts through a string parse; the result is used for float division in the percentage.
    */
   public Float intTofloat(int i) {
      Float f = Float.parseFloat(i + "");
      return f;
   }

   class Download implements Runnable {

      private Handler handler;
      private Object object;
      private String savePath;
      private String URL;
      /**
       * Content length reported by the server, used as the divisor for progress and as arg1 in MB.
       */
      private int size;

      public Download(Handler handler, String URL, String savePath, Object object) {
         this.URL = URL;
         this.object = object;
         this.handler = handler;
         this.savePath = savePath;
      }

      public void run() {
         try {
            handler.sendEmptyMessage(DOWNLOAD_START);
            URL downUrl = new URL(URL);
            HttpURLConnection conn = (HttpURLConnection) downUrl.openConnection();
            size = conn.getContentLength();
            InputStream is = conn.getInputStream();
            File tmpFile = new File(savePath + ".tmp");
            // savePath must contain a parent directory, since getParentFile is dereferenced here.
            tmpFile.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(tmpFile);
            int i = 0;
            byte[] data = new byte[10240];
            int to = 0, too = 0, downTemp = 0, downInt;
            Message msg = null;
            while ((i = is.read(data)) != -1) {
               fos.write(data, 0, i);
               to += i;
               too++;
               // Progress is checked every sixth read, followed by a 20 ms sleep. With a
               // 1048576-byte file and six full 10240-byte reads, to is 61440 and downInt is 5.
               if (too % 6 == 0) {// 每读6次更换下进程显示的进度
                  downInt = (int) ((intTofloat(to) * 100 / size));
                  if (downTemp != downInt) {
                     msg = new Message();
                     msg.arg1 = size / 1024 / 1024; // 文件大小(MB)
                     // arg2 carries the percentage from the previous check, not downInt. A message
                     // is sent only when the percentage has changed since then.
                     msg.arg2 = downTemp; // 当前进度
                     msg.obj = object;
                     msg.what = DOWNLOADING;
                     handler.sendMessage(msg);
                  }
                  downTemp = downInt;
                  Thread.sleep(20);
               }
            }
            File newFile = new File(savePath);
            // The file appears at savePath only after the whole body has been read.
            tmpFile.renameTo(newFile);
            is.close();
            fos.close();
            SystemClock.sleep(1000);
            msg = new Message();
            msg.what = DOWNLOAD_END;
            msg.arg1 = 0;
            msg.arg2 = 100;
            msg.obj = object;
            // The end message always reports 100 in arg2 and 0 in arg1, after a fixed one-second
            // pause.
            handler.sendMessage(msg);

         } catch (ClientProtocolException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(DOWNLOAD_CLIENTPROTOCOLEXCEPTION);
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(DOWNLOAD_UNSUPPORTEDENCODINGEXCEPTION);
         } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(DOWNLOAD_IOEXCEPTION);
         } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(DOWNLOAD_EXCEPTION);
         }
      }
   }
}

/*
 * Runs one HTTP request on its own thread and reports its progress to a native object through a
 * pointer. start creates the request on a thread that has a handler. run opens the connection,
 * adds headers, sends an optional body from a file or a byte array, then streams the response,
 * gzip-decoded if needed, in 8 KB chunks. Each callback either calls native code on the worker
 * thread or posts to the originating handler, and each first checks _finished and _nativePtr under
 * this object's lock. cancel, the terminal callbacks and finalize share the pointer, and whichever
 * clears it first releases it or hands it on.
 */
package com.evdavia.mwl;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class UrlConnection extends java.lang.Thread {
    /**
     * Any method code other than POST or DELETE leaves the connection's default, GET.
     */
    static final int METHOD_GET = 0;
    static final int METHOD_POST = 1;
    static final int METHOD_DELETE = 2;

    private static final int BUFFER_LENGTH = 1024 * 8;

    /**
     * Set by cancel and by the posted finish and failure callbacks; once it is true, the locked
     * callbacks no longer call native code.
     */
    private boolean _finished = false;
    
    private long _nativePtr;
    private HttpURLConnection _connection = null;
    private final String _url;
    private final int _method;
	private final String[] mCustomHeaderFields;
	private final String[] mCustomHeaderValues;
	private final int mBodyInputLength;
    private final FileInputStream mBodyInputStream;
	private final byte[] mBodyData;
	private final boolean _notifiesInBackground;
    private final Handler _handler;
    /**
     * Single hand-off buffer for chunks delivered on the handler thread. _bufferFree, guarded by
     * this buffer's own monitor, says whether the worker may overwrite it.
     */
    private final byte[] _buffer = new byte[BUFFER_LENGTH];
    private boolean _bufferFree = true;

    private UrlConnection(long nativePtr, String url, int method, String[] customHeaderFields, String[] customHeaderValues, String bodyFileName, final byte[] body, Handler handler, boolean notifiesInBackground) throws FileNotFoundException {
        _nativePtr = nativePtr;
        _url = url;
        _method = method;
        mCustomHeaderFields= customHeaderFields;
        mCustomHeaderValues= customHeaderValues;
        // A null or empty file name means there is no body file. The file's length, cast to int,
        // becomes the fixed streaming length, and a missing file throws FileNotFoundException out
        // of the constructor.
        if(bodyFileName != null && bodyFileName.length() > 0){
        	final File bodyFile = new File(bodyFileName);
        	mBodyInputLength = (int)bodyFile.length();
        	mBodyInputStream = new FileInputStream(bodyFileName);
        }
        else {
        	mBodyInputLength = 0;
        	mBodyInputStream = null;
        }
        mBodyData = body;
        _notifiesInBackground = notifiesInBackground;
        _handler = handler;
    }
    
    /**
     * Makes a TLS socket factory, built with the platform's default key and trust managers, the
     * default for HTTPS connections. If TLS is unavailable or init fails, the exceptions are
     * ignored and the previous default stays.
     */
    public static void initialize(){
        // Install a default-trust SSL socket factory
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * The handler that Native.thread_handlers yields for the calling thread receives all posted
     * callbacks and releases. Any failure returns null.
     */
    public static UrlConnection start(long nativePtr, String url, int method, String[] customHeaderFields, String[] customHeaderValues, String bodyFileName, final byte[] body , boolean notifiesInBackground) {
        UrlConnection urlConnection = null;
        try {
            final Handler handler = Native.thread_handlers.get();
            if (handler == null) {
                Log.e("mwl.net", "Could not start new url connection on thread without looper.");
                return null;
            }

            urlConnection = new UrlConnection(nativePtr, url, method, customHeaderFields, customHeaderValues, bodyFileName, body, handler, notifiesInBackground);
            urlConnection.start();

            return urlConnection;
        }
        catch(Throwable t) {}
        // The object was built but its thread did not start. Clearing the pointer keeps finalize
        // from releasing it, which leaves it untouched, as the earlier null return does.
        if(urlConnection != null) {
            urlConnection._nativePtr = 0;
        }
        return null;
    }

    @Override
    public void finalize() throws Throwable {
        // A last-resort release, made on the finalizer thread rather than the originating one,
        // hence the warning.
        if(_nativePtr != 0) {
            Log.w("mwl.net", "url_connection is being released from non-originating thread. Caller should ensure existance of the originating thread or its message loop, until download finishes, failes or is cancelled.");
            Native.urlConnection_releasePtr(_nativePtr);
            _nativePtr = 0;
        }
        super.finalize();
    }

    /**
     * On the originating thread this returns the live pointer and clears the field, passing
     * ownership to the caller. From any other thread it returns 0 and posts the release to the
     * originating handler. If the request is already finished, it returns 0 and does nothing.
     */
    public long cancel() {
        long nativePtr = 0;
        synchronized(this) {
            if(_finished) {
                return 0;
            }
            // Disconnecting aborts a worker that is blocked on the network. run nulls _connection
            // under the same lock, so a connection already closed there is never touched.
            if(_connection != null) {
                _connection.disconnect();
            }
            if(Native.thread_handlers.get() == _handler) {
                nativePtr = _nativePtr;
                _nativePtr = 0;
            }
            _finished = true;
        }
        // Interrupting also wakes a worker waiting in onDataReady for the shared buffer. The
        // resulting InterruptedException ends run with no callback.
        super.interrupt();
        // This is also reached on the originating thread when the pointer was already zero; the
        // posted task then finds zero and does nothing.
        if(nativePtr == 0) {
            releaseNativePtrOnOriginatingThread();
        }
        return nativePtr;
    }

    /**
     * The release runs on the handler thread under the lock, so it cannot overlap a posted
     * callback that is still using the pointer.
     */
    private void releaseNativePtrOnOriginatingThread() {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (UrlConnection.this) {
                    if(_nativePtr != 0) {
                        Native.urlConnection_releasePtr(_nativePtr);
                        _nativePtr = 0;
                    }
                }
            }
        });
    }

    @Override
    public void run() {
        try {
            final URL url = new URL(_url);
            // Checking _finished and assigning _connection under one lock means a cancel either
            // comes first and stops the request, or comes later and can disconnect it.
            synchronized (this){
                if(_finished){
                    return;
                }
                _connection = (HttpURLConnection)url.openConnection();
            }
            try {
            	_connection.addRequestProperty("Accept-Encoding", "gzip");
	            if(mCustomHeaderFields != null){
	            	// Values are read by the field's index, so mCustomHeaderValues must be at
	            	// least as long as mCustomHeaderFields.
	            	for (int i = 0; i < mCustomHeaderFields.length; ++i) {
						_connection.addRequestProperty(mCustomHeaderFields[i], mCustomHeaderValues[i]);
					}
	            }
                if(_method == METHOD_POST) {
                    _connection.setRequestMethod("POST");
                } else if(_method == METHOD_DELETE) {
                    _connection.setRequestMethod("DELETE");
                }
	            // A body file wins over body bytes. The file is streamed in 2 KB pieces with a
	            // fixed length, while the bytes are written in one call without a fixed length.
	            if(mBodyInputStream != null){
                    _connection.setDoOutput(true);
                    _connection.setFixedLengthStreamingMode(mBodyInputLength);
                    final OutputStream out = _connection.getOutputStream();
                    final int BUFFER_SIZE = 2048;
                    final byte[] buf = new byte[BUFFER_SIZE];
                    int bytesWritten = 0;
                    // Progress is cumulative: a 5000-byte file reports 2048, then 4096, then 5000.
                    for(int len = mBodyInputStream.read(buf); len > 0; len = mBodyInputStream.read(buf)) {
                        out.write(buf, 0, len);
                        bytesWritten += len;
                        onBodyDataSent(bytesWritten);
                    }
	            }
	            else if(mBodyData != null){
                    _connection.setDoOutput(true);
                    final OutputStream out = _connection.getOutputStream();
                    out.write(mBodyData);
	            }
                // The expected length is the Content-Length header, or -1 when it is absent.
                onResponseReceived(_connection.getResponseCode(), _connection.getContentLength());
                InputStream is;
                try {
                    is = _connection.getInputStream();
                } catch (IOException e) {
                    // Inny kod HTTP niz 2xx. Trzeba czytac tresc komunikatu
                    is = _connection.getErrorStream();
                    // An error response with no body has no error stream: its body is empty. Without
                    // an error status the read itself failed.
                    if(is == null) {
                        if(_connection.getResponseCode() < 400) {
                            throw e;
                        }
                        is = new ByteArrayInputStream(new byte[0]);
                    }
                }
                // Only a gzip Content-Encoding is unwrapped; any other encoding is passed on as
                // received.
                String contentEncoding = _connection.getContentEncoding();
                if(contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(is);
                }
                final InputStream inputStream = new BufferedInputStream(is);
                try {
                    final byte[] buffer = new byte[BUFFER_LENGTH];
                    for (;;) {
                        // Each read takes up to 8192 bytes. -1 marks the end of the stream.
                        final int length = inputStream.read(buffer, 0, BUFFER_LENGTH);
                        if(length < 0) {
                            break;
                        }
                        onDataReady(buffer, length);
                    }
                } finally {
                    inputStream.close();
                }
            }
            finally{
                // If cancel set _finished, it has already disconnected. Clearing _connection keeps
                // a later cancel from disconnecting again.
                synchronized (this){
                	if(!_finished){
                		_connection.disconnect();
                	}
                    _connection = null;
                }
            }
            // Reached only after the whole response has been read. An interruption skips both the
            // finish and the failure callbacks.
            onFinished();
        } catch (InterruptedException e) {
        } catch (MalformedURLException e) {
            Log.e("mwl.net", "Invalid URL");
            onFailed();
        } catch (FileNotFoundException e) {
            Log.e("mwl.net", "URL not found");
            onFailed();
        } catch (IOException e) {
            Log.e("mwl.net", "IOException: " + e.getMessage());
            onFailed();
        } catch (RuntimeException e) {
            // Such as a URL whose scheme is not HTTP: its connection is no HttpURLConnection.
            Log.e("mwl.net", "RuntimeException: " + e);
            onFailed();
        } finally {
            // The body file is closed however the request ends, cancelled before it connects too.
            if(mBodyInputStream != null) {
                try {
                    mBodyInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * In background mode this calls native code on the worker thread under the lock. Otherwise it
     * posts to the originating handler, which checks the state again when it runs, because a
     * cancel may arrive in between.
     */
    private void onResponseReceived(final int statusCode, final long expectedContentLength) {
        if(_notifiesInBackground) {
            synchronized (this) {
                if(_finished || _nativePtr == 0) {
                    return;
                } else {
                    Native.urlConnection_onResponseReceived(_nativePtr, statusCode, expectedContentLength);
                }
            }
        } else {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (UrlConnection.this) {
                        if(_finished || _nativePtr == 0) {
                            return;
                        } else {
                            Native.urlConnection_onResponseReceived(_nativePtr, statusCode, expectedContentLength);
                        }
                    }
                }
            });
        }
    }

    /**
     * In background mode the caller's read buffer goes straight to native code. Otherwise the
     * worker waits until the previous chunk has been delivered, copies into _buffer and posts. The
     * posted task frees the buffer even when the request was cancelled, so the worker is never
     * left waiting on a skipped delivery.
     */
    private void onDataReady(final byte[] buffer, final int length) throws InterruptedException {
        if(_notifiesInBackground) {
            synchronized (this) {
                if(_finished || _nativePtr == 0) {
                    return;
                } else {
                    Native.urlConnection_onDataReceived(_nativePtr, buffer, length);
                }
            }
        } else {
            synchronized (_buffer) {
                while(_bufferFree == false) {
                    _buffer.wait();
                }
                _bufferFree = false;
            }
            // Copying once the buffer is claimed lets run reuse its own read buffer for the next
            // chunk right away.
            System.arraycopy(buffer, 0, _buffer, 0, length);
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (UrlConnection.this) {
                        if(!_finished && _nativePtr != 0) {
                            Native.urlConnection_onDataReceived(_nativePtr, _buffer, length);
                        }
                    }
                    synchronized (_buffer) {
                        _bufferFree = true;
                        _buffer.notify();
                    }
                }
            });
        }
    }

    private void onBodyDataSent(final int totalBytesWritten) throws InterruptedException {
        if(_notifiesInBackground) {
            synchronized (this) {
                if(_finished || _nativePtr == 0) {
                    return;
                } else {
                    // The total sent so far is reported against the body file's length, for
                    // example 4096 of 5000.
                    Native.urlConnection_onBodyDataSent(_nativePtr, totalBytesWritten, mBodyInputLength);
                }
            }
        } else {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (UrlConnection.this) {
                        if(_finished || _nativePtr == 0) {
                            return;
                        } else {
                            Native.urlConnection_onBodyDataSent(_nativePtr, totalBytesWritten, mBodyInputLength);
                        }
                    }
                }
            });
        }
    }

    /**
     * Background mode reports completion with false, then posts the pointer's release. Handler
     * mode reports with true, marks the request finished and drops the pointer without calling
     * release.
     */
    private void onFinished() {
        if(_notifiesInBackground) {
            synchronized (this) {
                if(_finished || _nativePtr == 0) {
                    return;
                } else {
                    Native.urlConnection_onFinished(_nativePtr, false);
                }
            }
            releaseNativePtrOnOriginatingThread();
        } else {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (UrlConnection.this) {
                        if(_finished || _nativePtr == 0) {
                            return;
                        } else {
                            Native.urlConnection_onFinished(_nativePtr, true);
                            _finished = true;
                            _nativePtr = 0;
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles failure with the same pointer handling as onFinished in each mode.
     */
    private void onFailed() {
        if(_notifiesInBackground) {
            synchronized (this) {
                if(_finished || _nativePtr == 0) {
                    return;
                } else {
                    Native.urlConnection_onFailed(_nativePtr, false);
                }
            }
            releaseNativePtrOnOriginatingThread();
        } else {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (UrlConnection.this) {
                        if(_finished || _nativePtr == 0) {
                            return;
                        } else {
                            Native.urlConnection_onFailed(_nativePtr, true);
                            _finished = true;
                            _nativePtr = 0;
                        }
                    }
                }
            });
        }
    }
}

package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import sk.fentaro.android.app.CoreLog;

/** HTTP against a server on 127.0.0.1, and the network status. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
  private HttpServer server;
  private String base;
  private final CountDownLatch release = new CountDownLatch(1);

  @Before
  public void start() throws Exception {
    CoreLog.launch();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/echo", exchange -> {
      byte[] body = exchange.getRequestBody().readAllBytes();
      String text = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
          + new String(body, StandardCharsets.UTF_8);
      send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
    });
    server.createContext("/gzip", exchange -> {
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
        gzip.write("unzipped body".getBytes(StandardCharsets.UTF_8));
      }
      exchange.getResponseHeaders().add("Content-Encoding", "gzip");
      send(exchange, 200, zipped.toByteArray());
    });
    server.createContext("/missing", exchange -> send(exchange, 404, "no such page".getBytes(StandardCharsets.UTF_8)));
    server.createContext("/broken", exchange -> send(exchange, 500, "try later".getBytes(StandardCharsets.UTF_8)));
    server.createContext("/gone", exchange -> {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    server.createContext("/slow", exchange -> {
      try {
        release.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      send(exchange, 200, "late".getBytes(StandardCharsets.UTF_8));
    });
    server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    CoreLog.clear();
  }

  @After
  public void stop() {
    release.countDown();
    server.stop(0);
  }

  private static void send(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** Runs the main looper until the core has heard the end of the connection. */
  private static List<String> until(String method) throws InterruptedException {
    for (int i = 0; i < 500 && CoreLog.calls(method).isEmpty(); i++) {
      Thread.sleep(10);
      CoreLog.idle();
    }
    CoreLog.idle();
    return CoreLog.lines();
  }

  private static Path link(Path fd) {
    try {
      return Files.readSymbolicLink(fd);
    } catch (java.io.IOException e) {
      return null;
    }
  }

  @Test
  public void getWithHeadersDeliversResponseDataAndFinish() throws Exception {
    UrlConnection connection = Native.urlConnection_start(90, base + "/echo", UrlConnection.METHOD_GET,
        new String[] {"X-Test"}, new String[] {"yes"}, null, null, false);
    assertTrue(connection != null);
    assertEquals(List.of("urlConnection_onResponseReceived ptr=90 statusCode=200 contentLength=8",
        "urlConnection_onDataReceived ptr=90 data=GET yes  length=8", "urlConnection_onFinished ptr=90 free=true"),
        until("urlConnection_onFinished"));
  }

  @Test
  public void postAndDeleteSendTheirBodies() throws Exception {
    Native.urlConnection_start(91, base + "/echo", UrlConnection.METHOD_POST, null, null, null,
        "a=1".getBytes(StandardCharsets.UTF_8), false);
    assertTrue(until("urlConnection_onFinished").contains("urlConnection_onDataReceived ptr=91 data=POST null a=1 length=13"));

    CoreLog.clear();
    File file = File.createTempFile("body", ".txt");
    Files.write(file.toPath(), "from a file".getBytes(StandardCharsets.UTF_8));
    UrlConnection upload = Native.urlConnection_start(92, base + "/echo", UrlConnection.METHOD_POST, null, null, file.getPath(), null, false);
    List<String> lines = until("urlConnection_onFinished");
    assertTrue(lines.contains("urlConnection_onBodyDataSent ptr=92 bytesSent=11 totalBytes=11"));
    assertTrue(lines.contains("urlConnection_onDataReceived ptr=92 data=POST null from a file length=21"));
    // The body file is closed once the request is over.
    upload.join(5000);
    Path body = file.getCanonicalFile().toPath();
    try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
      assertTrue(fds.map(HttpTest::link).noneMatch(body::equals));
    }

    CoreLog.clear();
    Native.urlConnection_start(93, base + "/echo", UrlConnection.METHOD_DELETE, null, null, null, null, false);
    assertTrue(until("urlConnection_onFinished").contains("urlConnection_onDataReceived ptr=93 data=DELETE null  length=12"));
  }

  @Test
  public void gzipAndErrorBodiesAreDelivered() throws Exception {
    Native.urlConnection_start(94, base + "/gzip", UrlConnection.METHOD_GET, null, null, null, null, false);
    assertTrue(until("urlConnection_onFinished").contains("urlConnection_onDataReceived ptr=94 data=unzipped body length=13"));

    CoreLog.clear();
    Native.urlConnection_start(95, base + "/missing", UrlConnection.METHOD_GET, null, null, null, null, false);
    List<String> lines = until("urlConnection_onFinished");
    assertTrue(lines.contains("urlConnection_onResponseReceived ptr=95 statusCode=404 contentLength=12"));
    assertTrue(lines.contains("urlConnection_onDataReceived ptr=95 data=no such page length=12"));

    // An error with no body at all is still a finished request.
    CoreLog.clear();
    Native.urlConnection_start(88, base + "/gone", UrlConnection.METHOD_GET, null, null, null, null, false);
    assertEquals(List.of("urlConnection_onResponseReceived ptr=88 statusCode=404 contentLength=0",
        "urlConnection_onFinished ptr=88 free=true"), until("urlConnection_onFinished"));
  }

  @Test
  public void serverErrorBodyIsDeliveredAndFinishes() throws Exception {
    Native.urlConnection_start(89, base + "/broken", UrlConnection.METHOD_GET, null, null, null, null, false);
    assertEquals(List.of("urlConnection_onResponseReceived ptr=89 statusCode=500 contentLength=9",
        "urlConnection_onDataReceived ptr=89 data=try later length=9", "urlConnection_onFinished ptr=89 free=true"),
        until("urlConnection_onFinished"));
  }

  @Test
  public void backgroundCallbacksReleaseThePointerOnTheStartingThread() throws Exception {
    Native.urlConnection_start(96, base + "/echo", UrlConnection.METHOD_GET, null, null, null, null, true);
    assertEquals(List.of("urlConnection_onResponseReceived ptr=96 statusCode=200 contentLength=9",
        "urlConnection_onDataReceived ptr=96 data=GET null  length=9", "urlConnection_onFinished ptr=96 free=false",
        "urlConnection_releasePtr ptr=96"), until("urlConnection_releasePtr"));
  }

  @Test
  public void cancelStopsTheCallbacks() throws Exception {
    UrlConnection connection = Native.urlConnection_start(97, base + "/slow", UrlConnection.METHOD_GET, null, null, null, null, false);
    Thread.sleep(100);
    assertEquals(97, Native.urlConnection_cancel(connection));
    assertEquals(0, Native.urlConnection_cancel(connection));
    release.countDown();
    connection.join(5000);
    Thread.sleep(50);
    CoreLog.idle();
    assertEquals(List.of(), CoreLog.lines());
  }

  @Test
  public void failuresReachTheCore() throws Exception {
    int closedPort;
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
      closedPort = socket.getLocalPort();
    }
    Native.urlConnection_start(98, "http://127.0.0.1:" + closedPort + "/", UrlConnection.METHOD_GET, null, null, null, null, false);
    assertEquals(List.of("urlConnection_onFailed ptr=98 free=true"), until("urlConnection_onFailed"));
    CoreLog.clear();
    Native.urlConnection_start(99, "no url", UrlConnection.METHOD_GET, null, null, null, null, false);
    assertEquals(List.of("urlConnection_onFailed ptr=99 free=true"), until("urlConnection_onFailed"));
    CoreLog.clear();
    File file = File.createTempFile("page", ".html");
    Native.urlConnection_start(87, file.toURI().toString(), UrlConnection.METHOD_GET, null, null, null, null, false);
    assertEquals(List.of("urlConnection_onFailed ptr=87 free=true"), until("urlConnection_onFailed"));
  }

  @Test
  public void networkStatusFollowsTheActiveNetwork() {
    ConnectivityManager manager = (ConnectivityManager) Application.sharedInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    assertEquals(Native.NETWORK_STATUS_WIFI, Native.net_getNetworkStatus());
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    assertEquals(Native.NETWORK_STATUS_MOBILE_DATA, Native.net_getNetworkStatus());
    shadowOf(manager).setActiveNetworkInfo(null);
    assertEquals(Native.NETWORK_STATUS_NOT_REACHABLE, Native.net_getNetworkStatus());
  }
}

/*
 * Stand-in for the text API that Net.java calls (nmsl, chp, pyq and du under the same domain),
 * which can't be reached here. Run: java stubs/TextApi.java PORT, then point the app at it with
 * the system property shadiao.api=http://127.0.0.1:PORT. It listens on 127.0.0.1 and answers
 * GET /api.php by the Host header's first label with a text of that kind, picked at random, as
 * {"status":200,"msg":"..."}; an unknown host or path gets status 404 in the same shape.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TextApi {
    private static final Map<String, List<String>> TEXTS = Map.of(
            "nmsl", List.of("你这脑子，装修都省了，里面空荡荡的。", "你说话像没带滤网的抽油烟机，全是噪音。", "就你这水平，连蚊子都懒得咬你。"),
            "nmsl?level=min", List.of("你真是个特别的人，特别到让人无话可说。", "你的想法很有创意，只是不太适合地球。", "你别着急，慢慢来，反正也来不及了。"),
            "chp", List.of("你笑起来的时候，连空气都变甜了。", "遇见你之后，我才知道什么叫光芒万丈。", "你是我见过最会发光的人，太阳都要跟你学。"),
            "pyq", List.of("今天的风很温柔，就像我对生活的期待。", "一个人吃饭，一个人看海，也挺好。", "把日子过成诗，偶尔也过成段子。"),
            "du", List.of("努力不一定成功，但不努力一定很轻松。", "条条大路通罗马，可你就住在罗马的对面。", "今天解决不了的事情，明天大概也解决不了。"));
    private static final Random RANDOM = new Random();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", TextApi::answer);
        server.start();
        System.out.println("TextApi listening on http://127.0.0.1:" + port);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String kind = host.split("\\.")[0];
        if (kind.equals("nmsl") && query.matches("(.*&)?level=min(&.*)?")) {
            kind = "nmsl?level=min";
        }
        List<String> texts = TEXTS.get(kind);
        int status = 200;
        String msg;
        if (!exchange.getRequestURI().getPath().equals("/api.php") || texts == null) {
            status = 404;
            msg = "没有这个接口：" + host + exchange.getRequestURI().getPath();
        } else {
            msg = texts.get(RANDOM.nextInt(texts.size()));
        }
        byte[] body = ("{\"status\":" + status + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

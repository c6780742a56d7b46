/*
 * Stand-in for the remote services the app calls through ApiClient: the chat-completion service,
 * the text-completion service, the image-generation service (task and status), the translation
 * service and the text-to-speech service. A plain JDK HTTP server on a free 127.0.0.1 port; each
 * reply is computed from the request it gets.
 */
package com.galravia.art.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StubServer {

    /** Polls after the first that a task takes to finish; each adds 100 / STEPS percent. */
    static final int STEPS = 4;
    static final int SAMPLE_RATE = 8000;

    private final Gson gson = new Gson();
    private final AtomicInteger nextTask = new AtomicInteger(1000);
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    private static class Task {
        String prompt, style;
        int width, height, polls;
    }

    /** Thrown for a request the services would refuse; answered with HTTP 400. */
    private static class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    public static StubServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port, 0 for a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/v1/chat/completions", stub.json(stub::chat));
        stub.server.createContext("/v1/completions", stub.json(stub::completion));
        stub.server.createContext("/v1/images/generate", stub.json(stub::generate));
        stub.server.createContext("/v1/images/status/", stub::status);
        stub.server.createContext("/files/", stub::file);
        stub.server.createContext("/language/translate/v2", stub.json(stub::translate));
        stub.server.createContext("/v1/text:synthesize", stub.json(stub::synthesize));
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private interface JsonService {
        Object answer(JsonObject request);
    }

    /** Parses the POSTed JSON object, answers 200 with the service's reply or 400 if it is unusable. */
    private HttpHandler json(JsonService service) {
        return exchange -> {
            Object reply;
            try (InputStream in = exchange.getRequestBody()) {
                JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!body.isJsonObject()) {
                    throw new BadRequest("request body is not a JSON object");
                }
                reply = service.answer(body.getAsJsonObject());
            } catch (RuntimeException e) {
                send(exchange, 400, envelope(400, "bad request: " + e.getMessage()));
                return;
            }
            send(exchange, 200, reply);
        };
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
            throw new BadRequest("missing " + name);
        }
        return value.getAsString();
    }

    private static JsonObject envelope(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        return envelope;
    }

    /** Answers from the last user message and says how many context messages came. */
    private Object chat(JsonObject request) {
        JsonArray messages = request.getAsJsonArray("messages");
        if (messages == null || messages.isEmpty()) {
            throw new BadRequest("missing messages");
        }
        String question = null;
        for (JsonElement element : messages) {
            if (text(element.getAsJsonObject(), "role").equals("user")) {
                question = text(element.getAsJsonObject(), "content");
            }
        }
        if (question == null) {
            throw new BadRequest("no user message");
        }
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        // The reply only echoes the last user message with its length and the message count, and
        // every other request field is ignored, where the chat-completion service generates an
        // answer.
        message.addProperty("content", "You asked \"" + question + "\" (" + question.length()
                + " characters, " + messages.size() + " context messages received).");
        JsonObject choice = new JsonObject();
        choice.add("message", message);
        return choices(choice);
    }

    /** Continues the prompt; like the real service the text starts with a blank line. */
    private Object completion(JsonObject request) {
        String prompt = text(request, "prompt");
        String[] words = prompt.trim().split("\\s+");
        JsonObject choice = new JsonObject();
        // The text only restates the prompt with a word count and last word, and length limits or
        // other request fields are ignored, where the text-completion service generates a
        // continuation.
        choice.addProperty("text", "\n\nCompletion of \"" + prompt + "\": " + words.length
                + " words, the last one \"" + words[words.length - 1] + "\".");
        return choices(choice);
    }

    private static JsonObject choices(JsonObject choice) {
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject reply = new JsonObject();
        reply.add("choices", choices);
        return reply;
    }

    /** Registers a new task; data is its id. */
    private Object generate(JsonObject request) {
        Task task = new Task();
        task.prompt = text(request, "prompt");
        task.style = request.has("style") && !request.get("style").isJsonNull() ? request.get("style").getAsString() : "";
        task.width = request.has("width") ? request.get("width").getAsInt() : 0;
        task.height = request.has("height") ? request.get("height").getAsInt() : 0;
        if (task.width <= 0 || task.height <= 0) {
            throw new BadRequest("missing width or height");
        }
        int id = nextTask.incrementAndGet();
        tasks.put(id, task);
        JsonObject reply = envelope(200, "success");
        reply.addProperty("data", id);
        return reply;
    }

    /**
     * The first poll finds the task queued (status 3, 0 percent); each later one raises the
     * percentage with status 0, and the one that reaches 100 renders the image and answers
     * status 1 with its resultUrl. An unknown task id gets HTTP 404.
     */
    private void status(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/v1/images/status/".length());
        Task task = id.matches("\\d{1,9}") ? tasks.get(Integer.parseInt(id)) : null;
        if (task == null) {
            send(exchange, 404, envelope(404, "unknown task " + id));
            return;
        }
        JsonObject data = new JsonObject();
        synchronized (task) {
            task.polls = Math.min(task.polls + 1, STEPS + 1);
            data.addProperty("percentage", (task.polls - 1) * 100 / STEPS);
            if (task.polls == 1) {
                data.addProperty("status", 3);
            } else if (task.polls <= STEPS) {
                data.addProperty("status", 0);
            } else {
                String name = id + ".png";
                if (!files.containsKey(name)) {
                    files.put(name, render(task));
                }
                data.addProperty("status", 1);
                data.addProperty("resultUrl", url() + "files/" + name);
            }
        }
        JsonObject reply = envelope(200, "success");
        reply.add("data", data);
        send(exchange, 200, reply);
    }

    /** A gradient from a colour of the prompt's hash to one of the style's hash. */
    private static byte[] render(Task task) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(task.width, task.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setPaint(new GradientPaint(0, 0, new Color(task.prompt.hashCode() & 0xffffff),
                task.width, task.height, new Color(task.style.hashCode() & 0xffffff)));
        graphics.fillRect(0, 0, task.width, task.height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] png = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (png == null) {
            send(exchange, 404, envelope(404, "no such file"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    /** Marks the text with the target language. */
    private Object translate(JsonObject request) {
        JsonObject translation = new JsonObject();
        // The text comes back untranslated, only prefixed with the target code in brackets, and
        // any source field is ignored, where the translation service returns the text in the
        // target language.
        translation.addProperty("translatedText", "[" + text(request, "target") + "] " + text(request, "q"));
        JsonArray translations = new JsonArray();
        translations.add(translation);
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** A 16-bit mono WAV tone, 60 ms per character of the text, base64 in audioContent. */
    private Object synthesize(JsonObject request) {
        // Only input.text is read, and voice and audioConfig are ignored, so the reply is always a
        // 16-bit mono WAV at 8000 Hz, where the text-to-speech service takes the voice and audio
        // encoding from those fields.
        String text = text(request.getAsJsonObject("input"), "text");
        int samples = SAMPLE_RATE * 60 / 1000 * text.length();
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("audioContent", Base64.getEncoder().encodeToString(wav.array()));
        return reply;
    }

    private void send(HttpExchange exchange, int code, Object reply) throws IOException {
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in for the crawler gateway's websocket (websocket.WebSocketManager connects to it): a
 * minimal RFC 6455 server on a loopback ServerSocket. Text frames only; pings are answered, a
 * close is returned. The gateway pushes its status messages to every open connection.
 */
package com.bravirel.stub.gateway;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class GatewayWebSocket {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket serverSocket;
    private final List<Socket> open = new ArrayList<Socket>();
    private int accepted;

    GatewayWebSocket(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "gateway-ws");
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    synchronized int connectionsAccepted() {
        return accepted;
    }

    /** Sends a text frame to every open connection. */
    synchronized void broadcast(String text) {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        for (Socket s : new ArrayList<Socket>(open)) {
            try {
                writeFrame(s.getOutputStream(), 0x1, payload);
            } catch (IOException e) {
                open.remove(s);
            }
        }
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // ignore
        }
        synchronized (this) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            open.clear();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "gateway-ws-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line : readHeaders(in)) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            synchronized (this) {
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                open.add(socket);
                accepted++;
            }
            DataInputStream data = new DataInputStream(in);
            while (true) {
                int b0 = data.readUnsignedByte();
                int b1 = data.readUnsignedByte();
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = data.readUnsignedShort();
                } else if (len == 127) {
                    len = data.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    data.readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                data.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 0x8) {
                    synchronized (this) {
                        writeFrame(out, 0x8, payload);
                    }
                    break;
                } else if (opcode == 0x9) {
                    synchronized (this) {
                        writeFrame(out, 0xA, payload);
                    }
                }
            }
        } catch (Exception e) {
            // connection ended
        } finally {
            synchronized (this) {
                open.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static List<String> readHeaders(InputStream in) throws IOException {
        List<String> lines = new ArrayList<String>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                String s = new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
                if (s.isEmpty()) {
                    break;
                }
                lines.add(s);
                line.reset();
            } else {
                line.write(c);
            }
        }
        return lines;
    }

    /** A server frame: FIN set, not masked. */
    private static void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >>> 8);
            frame.write(payload.length);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) {
                frame.write((int) ((long) payload.length >>> (8 * i)));
            }
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }
}

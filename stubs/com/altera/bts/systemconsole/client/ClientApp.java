// Stand-in for System Console's client: a connection to the stand-in board (standin.Board),
// which lists the JTAG chain and opens services on its devices.
package com.altera.bts.systemconsole.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import standin.Board;

public class ClientApp {

    final Board board;
    boolean tornDown;
    private BoardInfo boardInfo;

    public ClientApp() throws IOException {
        board = Board.connect();
    }

    public String getCable() {
        return board.cable;
    }

    public List<DeviceInfo> getDevices() {
        List<DeviceInfo> devices = new ArrayList<>();
        for (Board.Device d : board.chain) {
            devices.add(new DeviceInfo("/devices/" + d.name + "|" + d.index + "#" + board.cable + "/", d.index, d.idCode));
        }
        return devices;
    }

    public BoardInfo getBoardInfo() {
        return boardInfo;
    }

    public void setBoardInfo(BoardInfo info) {
        boardInfo = info;
    }

    public void tearDown() throws IOException {
        tornDown = true;
    }
}

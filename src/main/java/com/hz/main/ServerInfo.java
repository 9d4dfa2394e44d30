/*
 * Holds the last server's ID and name in static fields and writes or reads them as one part of a
 * record; loadRMS must read the fields in the order saveRMS wrote them.
 */
package com.hz.main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The game server the account last played on, kept in GameStore's system record.
 */
public class ServerInfo
{
    public static int serverID;

    /**
     * Starts empty rather than null, since writeUTF in saveRMS cannot write a null string.
     */
    public static String serverName = "";

    /**
     * Reads what saveRMS wrote: int serverID, UTF serverName.
     */
    public static void loadRMS(DataInputStream dis) throws IOException
    {
        serverID = dis.readInt();
        serverName = dis.readUTF();
    } // end loadRMS(DataInputStream dis)

    public static void saveRMS(DataOutputStream dos) throws IOException
    {
        dos.writeInt(serverID);
        dos.writeUTF(serverName);
    } // end saveRMS(DataOutputStream dos)
} // end class ServerInfo

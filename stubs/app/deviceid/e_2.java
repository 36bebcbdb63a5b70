// Stand-in for AppMetrica's open device id service interface (R8 name), which can't be had here.
package app.deviceid;

import android.os.IInterface;
import android.os.RemoteException;

public interface e_2 extends IInterface {
    /** The open device id. */
    String a() throws RemoteException;

    /** Whether ad tracking is limited. */
    boolean c() throws RemoteException;
}

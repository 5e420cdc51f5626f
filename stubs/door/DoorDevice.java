// Stand-in for the door and elevator controllers (Bluetooth / BLE / Wi-Fi door units, elevator
// controller) that com.raltero.door.utils.DoorConnector talks to. There is no radio here: a
// controller is "in range" once code puts it there, and it records the commands it gets.
package door;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DoorDevice {

    private static final Map<String, DoorDevice> IN_RANGE = new ConcurrentHashMap<>();

    private final String id;
    private boolean connected;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    private DoorDevice(String id) {
        this.id = id;
    }

    /** Puts a controller with this id (device id or Wi-Fi ssid) in range and returns it. */
    public static DoorDevice putInRange(String id) {
        DoorDevice device = new DoorDevice(id);
        IN_RANGE.put(id, device);
        return device;
    }

    public static void removeFromRange(String id) {
        IN_RANGE.remove(id);
    }

    /** The controller in range with this id, or null when none is. */
    public static DoorDevice scan(String id) {
        return id == null ? null : IN_RANGE.get(id);
    }

    public boolean connect() {
        connected = IN_RANGE.get(id) == this;
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    /** Sends one command; it is carried out only over a live connection. */
    public boolean send(String command) {
        if (!connected) {
            return false;
        }
        commands.add(command);
        return true;
    }

    public List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    public String getId() {
        return id;
    }
}

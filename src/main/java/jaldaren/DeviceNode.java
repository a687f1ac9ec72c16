/*
 * Tree node holding a name, a parent link set only at construction, devices keyed by device ID,
 * and an optional list of child nodes. flatten walks the subtree post-order, listing descendants
 * before the node itself.
 */
package jaldaren;

import com.garmin.jaldaren.common.devices.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceNode
{

    public DeviceNode(String s)
    {
        this(s, null);
    }

    public DeviceNode(String s, DeviceNode deviceNode)
    {
        name = s;
        devices = new HashMap();
        parent = deviceNode;
        children = null;
    }

    /**
     * Null devices are ignored; a device whose ID is already present replaces the earlier entry.
     */
    public void addDevice(Device device)
    {
        if(device != null)
            devices.put(device.getDeviceId(), device);
    }

    /**
     * For a root with children A and B, where A has child A1, the result is [A1, A, B, root]; with
     * null children it is just [this].
     */
    public List flatten()
    {
        ArrayList arraylist = new ArrayList();
        if(children != null)
        {
            for(int i = 0; i < children.size(); i++)
                arraylist.addAll(((DeviceNode)children.get(i)).flatten());

        }
        arraylist.add(this);
        return arraylist;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Stores the list as given, without setting the children's parent fields; null clears them, so
     * flatten returns only this node.
     */
    public void setChildren(List list)
    {
        children = list;
    }

    public final String name;
    public final DeviceNode parent;
    public Map devices;
    public List children;
}

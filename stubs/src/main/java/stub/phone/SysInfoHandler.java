/*
 * Answers the greeting, system-info and storage requests on feature 1 from the PhoneStore
 * settings, and acts as a Watcher whose poll pushes notifications to the linked PC. Each poll
 * reloads settings.properties first, even with no link, so an edit made while unlinked is absorbed
 * and never pushed later. When the file changed, poll compares the new settings with the returned
 * earlier copy and sends an SD notification for changed sd.* keys, and a SIM notification for
 * changed sim* keys. That SIM notification is an info change unless sim.count or a simN.accessible
 * key changed. The battery level goes out once 60 seconds have passed since the last send, and at
 * once after the battery key changes, because poll then zeroes lastBattery.
 */
package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.sysinfo.GetStorageReq;
import com.mediatek.apst.util.command.sysinfo.GetStorageRsp;
import com.mediatek.apst.util.command.sysinfo.GetSysInfoReq;
import com.mediatek.apst.util.command.sysinfo.GetSysInfoRsp;
import com.mediatek.apst.util.command.sysinfo.GreetingReq;
import com.mediatek.apst.util.command.sysinfo.GreetingRsp;
import com.mediatek.apst.util.command.sysinfo.NotifyBatteryReq;
import com.mediatek.apst.util.command.sysinfo.NotifySDStateReq;
import com.mediatek.apst.util.command.sysinfo.NotifySimStateReq;
import com.mediatek.apst.util.command.sysinfo.SimDetailInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Stands in for the phone agent's system-info module (feature 1): greeting, system info, storage,
 * and the SD, SIM and battery notifications, read from the phone's settings.
 */
public class SysInfoHandler implements Handler, Watcher {

    private static final int FEATURE = 1;

    private static final long BATTERY_PERIOD = 60000L;

    private final PhoneStore store;

    private long lastBattery = System.currentTimeMillis();

    public SysInfoHandler(PhoneStore store) {
        this.store = store;
    }

    public boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException {
        if (req instanceof GreetingReq) {
            GreetingRsp rsp = new GreetingRsp(req.getToken());
            rsp.setVersionCode(versionCode());
            link.send(feature, rsp);
        } else if (req instanceof GetSysInfoReq) {
            link.send(feature, sysInfo(req.getToken()));
        } else if (req instanceof GetStorageReq) {
            GetStorageRsp rsp = new GetStorageRsp(req.getToken());
            rsp.setSdMounted(store.getBoolean("sd.mounted"));
            rsp.setSdWriteable(sdWritable());
            rsp.setSdCardPath(store.get("sd.path"));
            rsp.setSdCardTotalSpace(sdTotal());
            rsp.setSdCardAvailableSpace(sdAvailable());
            rsp.setInternalTotalSpace(store.getLong("internal.total"));
            rsp.setInternalAvailableSpace(store.internalAvailable());
            link.send(feature, rsp);
        } else {
            return false;
        }
        return true;
    }

    /** The system property stub.phone.versionCode, else the setting version.code. */
    private int versionCode() {
        return Integer.getInteger("stub.phone.versionCode", store.getInt("version.code"));
    }

    private GetSysInfoRsp sysInfo(int token) throws IOException {
        GetSysInfoRsp rsp = new GetSysInfoRsp(token);
        String[] words = store.get("feature.options").split(",");
        int[] options = new int[10];
        for (int i = 0; i < words.length && i < options.length; i++) {
            options[i] = Integer.decode(words[i].trim());
        }
        rsp.setFeatureOptionList(options);
        rsp.setContactsCount(ContactsHandler.count(store, false) - ContactsHandler.count(store, true));
        rsp.setSimContactsCount(ContactsHandler.count(store, true));
        rsp.setMessagesCount(MessagesHandler.count(store));
        rsp.setApplicationsCount(AppsHandler.count(store));
        rsp.setSdMounted(store.getBoolean("sd.mounted"));
        rsp.setSdWriteable(sdWritable());
        rsp.setSdCardPath(store.get("sd.path"));
        rsp.setSdCardTotalSpace(sdTotal());
        rsp.setSdCardAvailableSpace(sdAvailable());
        rsp.setInternalTotalSpace(store.getLong("internal.total"));
        rsp.setInternalAvailableSpace(store.internalAvailable());
        rsp.setSDCardAndEmmcState(new boolean[] {store.getBoolean("emmc"), store.getBoolean("sd.mounted")});
        rsp.setBatteryLevel(store.getInt("battery"));
        rsp.setFirmwareVersion(store.get("firmware"));
        int sims = store.getInt("sim.count");
        ArrayList<SimDetailInfo> slots = new ArrayList<SimDetailInfo>();
        for (int slot = 0; slot < sims; slot++) {
            slots.add(sim(slot));
        }
        rsp.setSlotInfoList(slots);
        ArrayList<SimDetailInfo> known = new ArrayList<SimDetailInfo>();
        for (SimDetailInfo info : slots) {
            if (info.isAccessible()) {
                known.add(info);
            }
        }
        rsp.setSimInfoList(known);
        rsp.setGemini(sims >= 2);
        rsp.setGemini3Sim(sims >= 3);
        rsp.setGemini4Sim(sims >= 4);
        if (sims < 2) {
            rsp.setSimAccessible(sims == 1 && slots.get(0).isAccessible());
            rsp.setSimInfo(sims == 1 ? slots.get(0) : sim(0));
        } else {
            rsp.setSim1Accessible(slots.get(0).isAccessible());
            rsp.setSim1Info(slots.get(0));
            rsp.setSim2Accessible(slots.get(1).isAccessible());
            rsp.setSim2Info(slots.get(1));
            if (sims >= 3) {
                rsp.setSim3Accessible(slots.get(2).isAccessible());
                rsp.setSim3Info(slots.get(2));
            }
            if (sims >= 4) {
                rsp.setSim4Accessible(slots.get(3).isAccessible());
                rsp.setSim4Info(slots.get(3));
            }
        }
        return rsp;
    }

    /** With the card removed, as a phone reports it: not writable, total and available -1 ("No"). */
    private boolean sdWritable() {
        return store.getBoolean("sd.mounted") && store.getBoolean("sd.writable");
    }

    private long sdTotal() {
        return store.getBoolean("sd.mounted") ? store.getLong("sd.total") : -1;
    }

    private long sdAvailable() {
        return store.getBoolean("sd.mounted") ? store.sdAvailable() : -1;
    }

    /** The SIM in a slot (0-based), from the settings simN.* with N = slot + 1. */
    private SimDetailInfo sim(int slot) {
        String p = "sim" + (slot + 1) + ".";
        SimDetailInfo info = new SimDetailInfo();
        info.setSlotId(slot);
        info.setSimId(slot + 1);
        info.setAccessible(Boolean.parseBoolean(value(p + "accessible", "false")));
        info.setDisplayName(value(p + "name", "SIM" + (slot + 1)));
        info.setNumber(value(p + "number", ""));
        info.setColor(Integer.parseInt(value(p + "color", Integer.toString(slot))));
        info.setICCId(value(p + "iccid", ""));
        info.setSIMType(Integer.parseInt(value(p + "type", "0")));
        return info;
    }

    private String value(String key, String def) {
        String v = store.get(key);
        return null == v ? def : v;
    }

    /** Pushes the battery every minute, and SD, SIM and battery changes made in the settings. */
    public void poll(PhoneLink link) throws IOException {
        Properties old = store.reloadSettings();
        if (null == link) {
            return;
        }
        if (null != old && !old.isEmpty()) {
            if (changed(old, "sd.")) {
                NotifySDStateReq sd = new NotifySDStateReq();
                sd.setSdMounted(store.getBoolean("sd.mounted"));
                sd.setSdWriteable(sdWritable());
                sd.setSdCardPath(store.get("sd.path"));
                sd.setSdCardTotalSpace(sdTotal());
                sd.setSdCardAvailableSpace(sdAvailable());
                link.send(FEATURE, sd);
            }
            if (changed(old, "sim")) {
                link.send(FEATURE, simState(!changed(old, "sim.count") && !accessChanged(old)));
            }
            if (changed(old, "battery")) {
                lastBattery = 0;
            }
        }
        if (System.currentTimeMillis() - lastBattery >= BATTERY_PERIOD) {
            lastBattery = System.currentTimeMillis();
            NotifyBatteryReq battery = new NotifyBatteryReq();
            battery.setBatteryLevel(store.getInt("battery"));
            link.send(FEATURE, battery);
        }
    }

    private boolean changed(Properties old, String prefix) {
        for (String key : store.keys()) {
            if (key.startsWith(prefix) && !store.get(key).equals(trim(old.getProperty(key)))) {
                return true;
            }
        }
        return false;
    }

    private boolean accessChanged(Properties old) {
        for (String key : store.keys()) {
            if (key.matches("sim\\d\\.accessible") && !store.get(key).equals(trim(old.getProperty(key)))) {
                return true;
            }
        }
        return false;
    }

    private static String trim(String s) {
        return null == s ? null : s.trim();
    }

    /**
     * A SIM notification: with infoChanged the names, numbers... changed; otherwise a SIM came
     * or went, and the contact count goes with it.
     */
    private NotifySimStateReq simState(boolean infoChanged) throws IOException {
        NotifySimStateReq req = new NotifySimStateReq();
        req.setInfoChanged(infoChanged);
        int sims = store.getInt("sim.count");
        ArrayList<SimDetailInfo> slots = new ArrayList<SimDetailInfo>();
        for (int slot = 0; slot < Math.max(sims, 2); slot++) {
            slots.add(sim(slot));
        }
        if (sims < 2) {
            req.setSimAccessible(sims == 1 && slots.get(0).isAccessible());
            req.setSimDetailInfo(slots.get(0));
        } else {
            req.setSim1Accessible(slots.get(0).isAccessible());
            req.setSim1DetailInfo(slots.get(0));
            req.setSim2Accessible(slots.get(1).isAccessible());
            req.setSim2DetailInfo(slots.get(1));
        }
        req.setSlotInfoList(new ArrayList<SimDetailInfo>(slots.subList(0, sims)));
        req.setContactsCount(ContactsHandler.count(store, false));
        return req;
    }
}

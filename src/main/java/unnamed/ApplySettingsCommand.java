/*
 * Applies a settings or policy message from the server to the shared settings and license in
 * appContext, then builds the reply command. buildRequest reads the DataCommand payload's named
 * parameters one by one. It writes each known one into appContext and records touched groups in a
 * bit mask, while helper methods handle the nested scheduler, app-control and container blocks.
 * When the command type is 3, the reply hash carries that mask, which is also stored with
 * setErrorCode; otherwise it carries a hash of the whole settings and license. setCommandType and
 * setPayload must be called before buildRequest.
 */
package unnamed;

import com.evvania.libadminkit.Settings$AppControlEntry;
import com.evvania.libadminkit.Settings$AppControlSettings$Mode;
import com.evvania.libadminkit.Settings$ContainerEntry;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

public final class ApplySettingsCommand extends ServerCommand {
    /**
     * Sent back as the reply code, and also selects the reply mode: 3 means report the change mask
     * instead of a settings hash.
     */
    private int commandType;
    /**
     * Must be a DataCommand when buildRequest runs, because parseSettings casts it and would throw
     * ClassCastException otherwise.
     */
    private XmlPayload payload;

    public ApplySettingsCommand(KavConnection connection, SessionBeginResponse sessionBeginResponse) {
        super(connection, sessionBeginResponse);
    }

    public final void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public final void setPayload(XmlPayload payload) {
        this.payload = payload;
    }

    @Override
    public final Command buildRequest() throws CommandProcessException {
        Command command = new Command();
        command.setCode(this.commandType);

        try {
            // Only an IOException from parsing or hashing is wrapped as a CommandProcessException;
            // other exceptions, such as a failed cast, pass through unchanged.
            HashPayload result = this.parseSettings(this.payload, this.commandType == 3);
            command.setData(result);
            return command;
        } catch (IOException e) {
            throw new CommandProcessException("Failed to put settings/policies", e);
        }
    }

    /**
     * Parameters are applied in arrival order, so a name sent twice keeps its last value, and
     * unknown names are skipped. Each value is written into appContext as soon as it is read, so a
     * failure part way leaves the earlier changes in place.
     */
    private HashPayload parseSettings(XmlPayload payload, boolean putchanges) throws IOException {
        DataCommand dataCommand = (DataCommand) payload;
        Enumeration elements = dataCommand.getParameters().elements();
        // Date parts are only collected during the loop and turned into dates afterwards, because
        // day, month and year arrive as separate parameters in any order.
        int creationDay = 0;
        int creationMonth = 0;
        int creationYear = 0;
        int expDay = 0;
        int expMonth = 0;
        int expYear = 0;
        // bit mask of the settings groups touched by this command
        int changedMask = 0;

        while (elements.hasMoreElements()) {
            NamedValue value = (NamedValue) elements.nextElement();
            String name = value.getName();
            if ("dwAntispamAllowed".equals(name)) {
                appContext.getSettings().components.antispamAllowed = value.getBoolean();
                // Most names own a distinct mask value. All license fields share one value, and
                // each scheduler block sets one value for any of its fields. The mask therefore
                // tells which group changed, not which field.
                changedMask |= 134217728;
            } else if ("dwPrivacyAllowed".equals(name)) {
                appContext.getSettings().components.privacyAllowed = value.getBoolean();
                changedMask |= 67108864;
            } else if ("dwScanOASMode".equals(name)) {
                appContext.getSettings().rtsScan.rtsMode = value.getInt();
                changedMask |= 1;
            } else if ("dwRTSScanExe".equals(name)) {
                appContext.getSettings().rtsScan.scanExe = value.getBoolean();
                changedMask |= 2;
            } else if ("dwRTSVirusFoundAction".equals(name)) {
                appContext.getSettings().rtsScan.virusFoundAction = value.getInt();
                changedMask |= 4;
            } else if ("dwScanExe".equals(name)) {
                appContext.getSettings().scan.scanExe = value.getBoolean();
                changedMask |= 8;
            } else if ("dwVirusFoundAction".equals(name)) {
                appContext.getSettings().scan.virusFoundAction = value.getInt();
                changedMask |= 16;
            } else if ("dwScanArchives".equals(name)) {
                appContext.getSettings().scan.scanArchives = value.getBoolean();
                changedMask |= 32;
            } else if ("dwTryDesinfect".equals(name)) {
                appContext.getSettings().scan.tryDesinfect = value.getBoolean();
                changedMask |= 128;
            } else if ("ScanScheduler".equals(name)) {
                // The helper returns the updated mask because the int is passed by value; the scan
                // schedule contributes its own single mask value.
                changedMask = this.parseScanScheduler(changedMask, value);
            } else if ("UpdateScheduler".equals(name)) {
                changedMask = this.parseUpdateScheduler(changedMask, value);
            } else if ("dwUpdaterRoamingMode".equals(name)) {
                appContext.getSettings().update.allowInRoaming = value.getBoolean();
                changedMask |= 268435456;
            } else if ("UpdaterSource".equals(name)) {
                appContext.getSettings().update.updaterSrc = value.getString();
            } else if ("dwAKSyncPeriod".equals(name)) {
                appContext.getSettings().update.serverSyncPeriod = value.getInt();
                changedMask |= 512;
            } else if ("dwAKSyncRoamingMode".equals(name)) {
                appContext.getSettings().update.syncInRoaming = value.getBoolean();
            } else if ("dwAntiTheftSMSCleanMode".equals(name)) {
                appContext.getSettings().smsGuard.smsCleanON = value.getBoolean();
                changedMask |= 2048;
            } else if ("dwAntiTheftSMSBlockMode".equals(name)) {
                appContext.getSettings().smsGuard.smsBlockON = value.getBoolean();
                changedMask |= 16384;
            } else if ("dwAntiTheftSIMWatchMode".equals(name)) {
                appContext.getSettings().smsGuard.simWatchON = value.getBoolean();
                changedMask |= 32768;
            } else if ("AntiTheftSIMWatchPhonePrimary".equals(name)) {
                appContext.getSettings().smsGuard.simWatchPhone = value.getString();
                changedMask |= 65536;
            } else if ("AntiTheftSIMWatchEmail".equals(name)) {
                appContext.getSettings().smsGuard.simWatchEmail = value.getString();
                changedMask |= 131072;
            } else if ("dwAntiTheftSIMWatchBlockOnWrongSIM".equals(name)) {
                appContext.getSettings().smsGuard.simWatchBlock = value.getBoolean();
                changedMask |= 262144;
            } else if ("dwAntiTheftGPSFindMode".equals(name)) {
                appContext.getSettings().smsGuard.gpsFindON = value.getBoolean();
                changedMask |= 1048576;
            } else if ("AntiTheftGPSFindEmail".equals(name)) {
                appContext.getSettings().smsGuard.gpsFindEmail = value.getString();
                changedMask |= 2097152;
            } else if ("AntiTheftBlockText".equals(name)) {
                appContext.getSettings().smsGuard.blockText = value.getString();
                changedMask |= 524288;
            } else if ("dwFirewallMode".equals(name)) {
                appContext.getSettings().firewall.level = value.getInt();
                changedMask |= 8388608;
            } else if ("dwFirewallNotifications".equals(name)) {
                appContext.getSettings().firewall.notifications = value.getBoolean();
                changedMask |= 16777216;
            } else if ("dwEncryptionDelay".equals(name)) {
                appContext.getSettings().encryption.delay = value.getInt();
                changedMask |= 4194304;
            } else if ("dwAppControlMode".equals(name)) {
                // Converts the integer from the message into the mode enum before storing it.
                appContext.getSettings().appControl.mode = Settings$AppControlSettings$Mode.valueOf(value.getInt());
            } else if ("AppControlBlackList".equals(name)) {
                // Each list parameter replaces the whole stored list, because parseAppControlList
                // clears the target before filling it.
                parseAppControlList(value, appContext.getSettings().appControl.blackList);
            } else if ("AppControlWhiteList".equals(name)) {
                parseAppControlList(value, appContext.getSettings().appControl.whiteList);
            } else if ("AppControlMandatoryList".equals(name)) {
                parseAppControlList(value, appContext.getSettings().appControl.mandatoryList);
            } else if ("LicenseSerialNumber".equals(name)) {
                String serial = value.getString();
                StringBuffer buffer = new StringBuffer();

                // the serial number is stored without dashes
                for (int i = 0; i < serial.length(); ++i) {
                    char ch = serial.charAt(i);
                    if (ch != '-') {
                        buffer.append(ch);
                    }
                }

                // A value such as "AB-12-CD" is stored as "AB12CD".
                appContext.getLicense().setLabel(buffer.toString());
                changedMask |= 33554432;
            } else if ("dwLicenseKeyType".equals(name)) {
                appContext.getLicense().setPriority(value.getInt());
                changedMask |= 33554432;
            } else if ("dwLicenseLifeSpan".equals(name)) {
                appContext.getLicense().setErrorCount(value.getInt());
                changedMask |= 33554432;
            } else if ("dwLicenseCount".equals(name)) {
                appContext.getLicense().setRetryCount(value.getInt());
            } else if ("LicenseProductName".equals(name)) {
                appContext.getLicense().setComment(value.getString());
                changedMask |= 33554432;
            } else if ("dwLicenseAppId".equals(name)) {
                appContext.getLicense().setSkipCount(value.getInt());
                changedMask |= 33554432;
            } else if ("dwLicenseProductId".equals(name)) {
                appContext.getLicense().setWarningCount(value.getInt());
                changedMask |= 33554432;
            } else if ("dwCreationDay".equals(name)) {
                // A date part is only remembered here; it takes effect after the loop, and only if
                // the matching year is non-zero.
                creationDay = value.getInt();
            } else if ("dwCreationMonth".equals(name)) {
                creationMonth = value.getInt();
            } else if ("dwCreationYear".equals(name)) {
                creationYear = value.getInt();
            } else if ("dwExpDay".equals(name)) {
                expDay = value.getInt();
            } else if ("dwExpMonth".equals(name)) {
                expMonth = value.getInt();
            } else if ("dwExpYear".equals(name)) {
                expYear = value.getInt();
            } else if ("ContainerPolicies".equals(name)) {
                this.parseContainerPolicies(value);
            }
        }

        // A zero year, the initial value, means no expiration year was sent, so that license date
        // is left untouched.
        if (expYear != 0) {
            Calendar expiration = Calendar.getInstance();
            // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. Calendar months count
            // from 0, hence the decrement: month 1 becomes 0, January. If no month is sent, 0
            // becomes -1, and the lenient default calendar rolls the date into December of the
            // previous year. The time of day stays at the current instant.
            expiration.set(1, expYear);
            --expMonth;
            expiration.set(2, expMonth);
            expiration.set(5, expDay);
            appContext.getLicense().setCreatedDate(expiration.getTime());
        }

        if (creationYear != 0) {
            Calendar creation = Calendar.getInstance();
            creation.set(1, creationYear);
            // Same conversion as the expiration date, with the month offset applied inline.
            creation.set(2, creationMonth - 1);
            creation.set(5, creationDay);
            appContext.getLicense().setModifiedDate(creation.getTime());
        }

        // In change mode, the mask is stored with setErrorCode and is also returned as the hash.
        if (putchanges) {
            appContext.setErrorCode(changedMask);
        } else {
            // reply with a hash of the current settings and license instead
            changedMask = HashCalculator.hash(appContext.getSettings().serializeForHash(),
                    HashCalculator.hash(appContext.getLicense().serializeForHash(), 0));
        }

        HashPayload result = new HashPayload();
        // Either the mask or the combined hash travels as an int packed into the base64 hash
        // element.
        result.setHashFromInt(changedMask);
        return result;
    }

    /**
     * Entries are added to, or replace, those already in the map by app id. The map is not
     * cleared, so apps absent from the message keep their previous policy. A missing item list
     * changes nothing.
     */
    private void parseContainerPolicies(NamedValue policies) {
        ArrayValue entries = policies.getItems();
        Map host = appContext.getSettings().containerSettings.containerEntries;
        if (entries != null) {
            Enumeration items = entries.elements();
            while (items.hasMoreElements()) {
                // A fresh entry per item keeps one app's fields from carrying over to the next.
                Settings$ContainerEntry entry = new Settings$ContainerEntry();
                Enumeration values = ((Item) items.nextElement()).getParams().elements();
                while (values.hasMoreElements()) {
                    parseContainerEntry(entry, (NamedValue) values.nextElement());
                }
                // The entry is keyed only after all its fields are read, since ContainerAppId may
                // come at any position within the item.
                host.put(entry.appId, entry);
            }
        }
    }

    /**
     * Fills one entry field per call; names it does not recognise are ignored.
     */
    private static void parseContainerEntry(Settings$ContainerEntry target, NamedValue source) {
        String name = source.getName();
        if ("ContainerAppId".equals(name)) {
            target.appId = source.getString();
        } else if ("ContainerAuthMode".equals(name)) {
            target.authMode = source.getInt();
        } else if ("ContainerAuthTimeout".equals(name)) {
            target.authTimeout = source.getInt();
        } else if ("ContainerFilesMode".equals(name)) {
            target.filesMode = source.getInt();
        } else if ("ContainerFilesEncrypt".equals(name)) {
            target.filesEncrypt = source.getBoolean();
        } else if ("ContainerNetMode".equals(name)) {
            target.netMode = source.getInt();
        } else if ("ContainerPhoneMode".equals(name)) {
            target.phoneMode = source.getInt();
        } else if ("ContainerSmsMode".equals(name)) {
            target.smsMode = source.getInt();
        }

    }

    /**
     * Any of the three update schedule fields sets the value 256 in the mask. A missing key-value
     * block returns the mask unchanged.
     */
    private int parseUpdateScheduler(int changedMask, NamedValue scheduler) {
        ParamsBlock params = scheduler.getKeyValue();
        if (params != null) {
            Enumeration elements = params.elements();

            while(elements.hasMoreElements()) {
                NamedValue value = (NamedValue)elements.nextElement();
                String name = value.getName();
                if ("dwSchedulerType".equals(name)) {
                    appContext.getSettings().update.scheduledUpdate.mode = value.getInt();
                    changedMask |= 256;
                } else if ("dwDayOfWeek".equals(name)) {
                    appContext.getSettings().update.scheduledUpdate.dayOfWeek = value.getInt();
                    changedMask |= 256;
                } else if ("dwTimeOfDay".equals(name)) {
                    appContext.getSettings().update.scheduledUpdate.timeOfDay = value.getInt();
                    changedMask |= 256;
                }
            }
        }

        return changedMask;
    }

    /**
     * Mirrors parseUpdateScheduler, but writes the scan schedule and sets the value 64.
     */
    private int parseScanScheduler(int changedMask, NamedValue scheduler) {
        ParamsBlock params = scheduler.getKeyValue();
        if (params != null) {
            Enumeration elements = params.elements();

            while(elements.hasMoreElements()) {
                NamedValue value = (NamedValue)elements.nextElement();
                String name = value.getName();
                if ("dwSchedulerType".equals(name)) {
                    appContext.getSettings().scan.scheduledScan.mode = value.getInt();
                    changedMask |= 64;
                } else if ("dwDayOfWeek".equals(name)) {
                    appContext.getSettings().scan.scheduledScan.dayOfWeek = value.getInt();
                    changedMask |= 64;
                } else if ("dwTimeOfDay".equals(name)) {
                    appContext.getSettings().scan.scheduledScan.timeOfDay = value.getInt();
                    changedMask |= 64;
                }
            }
        }

        return changedMask;
    }

    /**
     * Clears the target first, so the message's list replaces the stored one rather than merging
     * with it. The parameter must carry an item list, because getItems is used without a null
     * check. Each item becomes one entry, and any of name, package or URL that the item lacks
     * keeps the entry's initial value.
     */
    private static void parseAppControlList(NamedValue list, Set target) {
        target.clear();

        Enumeration items = list.getItems().elements();
        while (items.hasMoreElements()) {
            Enumeration values = ((Item) items.nextElement()).getParams().elements();
            Settings$AppControlEntry entry = new Settings$AppControlEntry();

            while(values.hasMoreElements()) {
                NamedValue value = (NamedValue)values.nextElement();
                if ("AppControlItemName".equals(value.getName())) {
                    entry.name = value.getString();
                } else if ("AppControlItemPackage".equals(value.getName())) {
                    entry.packageName = value.getString();
                } else if ("AppControlItemURL".equals(value.getName())) {
                    entry.url = value.getString();
                }
            }
            target.add(entry);
        }

    }
}

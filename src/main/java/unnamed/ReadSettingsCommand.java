/*
 * Builds the request with code 1, whose data is one block of named values holding the current
 * settings and license details read from the connection, followed by a Base64 hash. buildRequest
 * calls buildSettings, which appends each value in a fixed order, either directly or through
 * helpers that add nested blocks for the scan and update schedulers, the three application control
 * lists and the container policies. Every value is read through the shared connection field. An
 * IOException raised while serializing for the hash is wrapped into a CommandProcessException.
 */
package unnamed;

import com.evvania.libadminkit.Settings$AppControlEntry;
import com.evvania.libadminkit.Settings$ContainerEntry;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

/**
 * Command that reports the current settings and license information.
 */
public final class ReadSettingsCommand extends ServerCommand
{
    /**
     * Field initializers run after the superclass constructor returns, so this captures whatever
     * task holds once that constructor has finished; every read of settings and license below goes
     * through it.
     */
    private final KavConnection connection = task;
    /**
     * Initializes command.
     *
     * @param connection connection the command works with
     * @param sessionBeginResponse session to perform commands with
     */
    public ReadSettingsCommand(KavConnection connection,
            SessionBeginResponse sessionBeginResponse)
    {
        // The superclass constructor has to come first, and only after it does the connection
        // field get its value from task.
        super(connection, sessionBeginResponse);
    }

    @Override
    public final Command buildRequest() throws CommandProcessException
    {
        Command command = new Command();
        command.setCode(1);

        try
        {
            // buildSettings declares IOException because the serializeForHash calls it makes near
            // its end can throw it.
            command.setData(buildSettings());
        }
        catch (IOException exc)
        {
            // Callers see only CommandProcessException, with the IOException kept as its cause.
            throw new CommandProcessException("Failed to read settings", exc);
        }

        return command;
    }

    /**
     * Builds the parameter block and its hash. Items are added in the order written here, so
     * moving a block moves its item in the output; the two schedulers, the three application
     * control lists and the container policies come out as nested values at their place in that
     * order.
     */
    private ParametersAndHash buildSettings() throws IOException
    {
        ParametersAndHash result = new ParametersAndHash();
        // Items are added to the block obtained from result, not to a separate block that would be
        // attached later.
        ParamsBlock params = result.getParameters();

        // platform
        NamedValue nv = new NamedValue();
        nv.setName("dwPlatform");
        // The platform value is a fixed constant and does not come from the settings.
        nv.setValue(new Integer(3));
        params.addItem(nv);

        // antispam
        nv = new NamedValue();
        nv.setName("dwAntispamAllowed");
        // Settings flags and numbers are boxed as Boolean or Integer, since a NamedValue takes an
        // object value.
        nv.setValue(new Boolean(connection.getSettings().components.antispamAllowed));
        params.addItem(nv);

        // privacy
        nv = new NamedValue();
        nv.setName("dwPrivacyAllowed");
        nv.setValue(new Boolean(connection.getSettings().components.privacyAllowed));
        params.addItem(nv);

        // RTS scan mode
        nv = new NamedValue();
        nv.setName("dwScanOASMode");
        // Real-time scan values come from settings.rtsScan, while the on-demand values further
        // down use the same kinds of field from settings.scan.
        nv.setValue(new Integer(connection.getSettings().rtsScan.rtsMode));
        params.addItem(nv);
        
        // scan exe
        nv = new NamedValue();
        nv.setName("dwRTSScanExe");
        nv.setValue(new Boolean(connection.getSettings().rtsScan.scanExe));
        params.addItem(nv);
        
        // virus found action
        nv = new NamedValue();
        nv.setName("dwRTSVirusFoundAction");
        nv.setValue(new Integer(connection.getSettings().rtsScan.virusFoundAction));
        params.addItem(nv);        

        // scan exe
        nv = new NamedValue();
        nv.setName("dwScanExe");
        nv.setValue(new Boolean(connection.getSettings().scan.scanExe));
        params.addItem(nv);

        // virus found action
        nv = new NamedValue();
        nv.setName("dwVirusFoundAction");
        nv.setValue(new Integer(connection.getSettings().scan.virusFoundAction));
        params.addItem(nv);      
 
        // scan archives
        nv = new NamedValue();
        nv.setName("dwScanArchives");
        nv.setValue(new Boolean(connection.getSettings().scan.scanArchives));
        params.addItem(nv);
        
        // try to desinfect
        nv = new NamedValue();
        nv.setName("dwTryDesinfect");
        nv.setValue(new Boolean(connection.getSettings().scan.tryDesinfect));
        params.addItem(nv);

        // scan scheduler        
        addScanScheduler(params);

        // server sync period
        nv = new NamedValue();
        nv.setName("dwAKSyncPeriod");
        nv.setValue(new Integer(connection.getSettings().update.serverSyncPeriod));
        params.addItem(nv);

        // sync in roaming
        nv = new NamedValue();
        nv.setName("dwAKSyncRoamingMode");
        nv.setValue(new Boolean(connection.getSettings().update.syncInRoaming));
        params.addItem(nv);

        // update scheduler
        addUpdateScheduler(params);

        // updater roaming
        nv = new NamedValue();
        nv.setName("dwUpdaterRoamingMode");
        nv.setValue(new Boolean(connection.getSettings().update.allowInRoaming));
        params.addItem(nv);

        // updater source
        nv = new NamedValue();
        nv.setName("UpdaterSource");
        // Text settings are passed as they are, without boxing or conversion.
        nv.setValue(connection.getSettings().update.updaterSrc);
        params.addItem(nv);

        // sms clean mode
        nv = new NamedValue();
        nv.setName("dwAntiTheftSMSCleanMode");
        nv.setValue(new Boolean(connection.getSettings().smsGuard.smsCleanON));
        params.addItem(nv);

        // sms block mode
        nv = new NamedValue();
        nv.setName("dwAntiTheftSMSBlockMode");
        nv.setValue(new Boolean(connection.getSettings().smsGuard.smsBlockON));
        params.addItem(nv);

        // sim watch
        nv = new NamedValue();
        nv.setName("dwAntiTheftSIMWatchMode");
        nv.setValue(new Boolean(connection.getSettings().smsGuard.simWatchON));
        params.addItem(nv);

        // sim watch phone        
        nv = new NamedValue();
        nv.setName("AntiTheftSIMWatchPhonePrimary");
        nv.setValue(connection.getSettings().smsGuard.simWatchPhone);
        params.addItem(nv);      
        
        // sim watch email
        nv = new NamedValue();
        nv.setName("AntiTheftSIMWatchEmail");
        nv.setValue(connection.getSettings().smsGuard.simWatchEmail);
        params.addItem(nv);
      
        // block on wrong sim
        nv = new NamedValue();
        nv.setName("dwAntiTheftSIMWatchBlockOnWrongSIM");
        nv.setValue(new Boolean(connection.getSettings().smsGuard.simWatchBlock));
        params.addItem(nv);
        
        // gps find
        nv = new NamedValue();
        nv.setName("dwAntiTheftGPSFindMode");
        nv.setValue(new Boolean(connection.getSettings().smsGuard.gpsFindON));
        params.addItem(nv);

        // gps find email
        nv = new NamedValue();
        nv.setName("AntiTheftGPSFindEmail");
        nv.setValue(connection.getSettings().smsGuard.gpsFindEmail);
        params.addItem(nv);
        
        // block text
        nv = new NamedValue();
        nv.setName("AntiTheftBlockText");
        nv.setValue(connection.getSettings().smsGuard.blockText);
        params.addItem(nv);   

        // firewall
        nv = new NamedValue();
        nv.setName("dwFirewallMode");
        nv.setValue(new Integer(connection.getSettings().firewall.level));
        params.addItem(nv);
        
        // firewall notifications
        nv = new NamedValue();
        nv.setName("dwFirewallNotifications");
        nv.setValue(new Boolean(connection.getSettings().firewall.notifications));
        params.addItem(nv);
      
        // encryption delay
        nv = new NamedValue();
        nv.setName("dwEncryptionDelay");
        nv.setValue(new Integer(connection.getSettings().encryption.delay));
        params.addItem(nv);
        
        // application control mode
        nv = new NamedValue();
        nv.setName("dwAppControlMode");
        // The mode is read through intValue, so it has to be set, and it is reboxed as an Integer.
        nv.setValue(new Integer(connection.getSettings().appControl.mode.intValue()));
        params.addItem(nv);
        
        // application control blacklist
        nv = new NamedValue();
        nv.setName("AppControlBlackList");
        // The name is set here, and addAppControlList fills in the value before the item is added
        // to the block.
        addAppControlList(connection.getSettings().appControl.blackList, nv);
        params.addItem(nv);
                
        // application control whitelist
        nv = new NamedValue();
        nv.setName("AppControlWhiteList");
        addAppControlList(connection.getSettings().appControl.whiteList, nv);
        params.addItem(nv);
                
        // application control mandatory list
        nv = new NamedValue();
        nv.setName("AppControlMandatoryList");
        addAppControlList(connection.getSettings().appControl.mandatoryList, nv);
        params.addItem(nv);                

        // license serial number, grouped with dashes
        nv = new NamedValue();
        nv.setName("LicenseSerialNumber");
        // A label of 12 or more characters is split with two dashes, and a shorter one is sent
        // unchanged.
        StringBuffer licSeries = new StringBuffer(connection.getLicense().getLabel());
        if (licSeries.length() >= 12)
        {
        	licSeries.insert(4, '-');
        	// The second index counts the dash already inserted, so "123456789012" becomes
        	// "1234-567890-12", grouping the characters 4, 6 and 2.
        	licSeries.insert(11, '-');
        }

        nv.setValue(licSeries.toString());
        params.addItem(nv);


        // license key type
        nv = new NamedValue();
        nv.setName("dwLicenseKeyType");
        // The license values below come from the getters exactly as they are called; each
        // parameter name is tied to its getter only here.
        nv.setValue(new Integer(connection.getLicense().getPriority()));
        params.addItem(nv);

        // license lifespan
        nv = new NamedValue();
        nv.setName("dwLicenseLifeSpan");
        nv.setValue(new Integer(connection.getLicense().getErrorCount()));
        params.addItem(nv);

        // license count
        nv = new NamedValue();
        nv.setName("dwLicenseCount");
        nv.setValue(new Integer(connection.getLicense().getRetryCount()));
        params.addItem(nv);

        // license product name
        nv = new NamedValue();
        nv.setName("LicenseProductName");
        nv.setValue(connection.getLicense().getComment());
        params.addItem(nv);

        // license application id
        nv = new NamedValue();
        nv.setName("dwLicenseAppId");
        nv.setValue(new Integer(connection.getLicense().getSkipCount()));
        params.addItem(nv);

        // license product id
        nv = new NamedValue();
        nv.setName("dwLicenseProductId");
        nv.setValue(new Integer(connection.getLicense().getWarningCount()));
        params.addItem(nv);

        // The calendar uses the default time zone and locale, so day, month and year follow the
        // local calendar of the running device.
        Calendar cal = Calendar.getInstance();
        // The modified date fills the three creation fields.
        cal.setTime(connection.getLicense().getModifiedDate());
        
        // creation date
        nv = new NamedValue();
        nv.setName("dwCreationDay");
        nv.setValue(new Integer(cal.get(Calendar.DAY_OF_MONTH)));
        params.addItem(nv);
        nv = new NamedValue();
        nv.setName("dwCreationMonth");
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12; a March date yields 2 + 1 =
        // 3.
        nv.setValue(new Integer(cal.get(Calendar.MONTH) + 1));
        params.addItem(nv);
        nv = new NamedValue();
        nv.setName("dwCreationYear");
        nv.setValue(new Integer(cal.get(Calendar.YEAR)));
        params.addItem(nv);

        // The same calendar is reused, and the created date fills the three expiration fields.
        cal.setTime(connection.getLicense().getCreatedDate());
        
        // expiration date
        nv = new NamedValue();
        nv.setName("dwExpDay");
        nv.setValue(new Integer(cal.get(Calendar.DAY_OF_MONTH)));
        params.addItem(nv);
        nv = new NamedValue();
        nv.setName("dwExpMonth");
        nv.setValue(new Integer(cal.get(Calendar.MONTH) + 1));
        params.addItem(nv);
        nv = new NamedValue();
        nv.setName("dwExpYear");
        nv.setValue(new Integer(cal.get(Calendar.YEAR)));
        params.addItem(nv);

        // Container Policies
        addContainerPolicies(params);

        // hash over the serialized settings and license
        byte[] bytesToHash = ByteMerger.merge(connection.getSettings().serializeForHash(),
                ByteMerger.mergeWithSeed(connection.getLicense().serializeForHash(), 0));
        // The digest covers the settings serialization together with the license serialization
        // after it has passed through mergeWithSeed with seed 0.
        byte[] hash = XmlUtils.digest(bytesToHash);
        // The whole digest, hash.length bytes, is Base64 encoded and stored as the hash of the
        // result.
        result.setHash(Base64Utils.encode(hash, hash.length));
        return result;
    }

    /**
     * Adds container policies.
     *
     * @param params parameters to add this parameter to
     */
    private void addContainerPolicies(final ParamsBlock params)
    {
        // Adds one ContainerPolicies value whose array has one Item per container entry.
        ArrayValue itemList = new ArrayValue();

        NamedValue nv = new NamedValue();
        nv.setName("ContainerPolicies");
        nv.setValue(itemList);
        // The named value is added before the loop, and the loop then fills the same itemList
        // object.
        params.addItem(nv);

        Settings$ContainerEntry cont;
        Item item;

        // Entries come in the iteration order of containerEntries.values(); an empty map still
        // adds an empty ContainerPolicies array.
        for (Iterator it = connection.getSettings().containerSettings
                .containerEntries.values().iterator(); it.hasNext();)
        {
            cont = (Settings$ContainerEntry) it.next();

            item = new Item();
            ParamsBlock innerParams = new ParamsBlock();

            // appId goes in as stored, while the numeric and flag fields are boxed first.
            addEntry(innerParams, cont.appId, "ContainerAppId");
            addEntry(innerParams, Integer.valueOf(cont.filesMode),
                    "ContainerFilesMode");
            addEntry(innerParams, Boolean.valueOf(cont.filesEncrypt),
                    "ContainerFilesEncrypt");
            addEntry(innerParams, Integer.valueOf(cont.authMode),
                    "ContainerAuthMode");
            addEntry(innerParams, Integer.valueOf(cont.authTimeout),
                    "ContainerAuthTimeout");
            addEntry(innerParams, Integer.valueOf(cont.netMode),
                    "ContainerNetMode");
            addEntry(innerParams, Integer.valueOf(cont.phoneMode),
                    "ContainerPhoneMode");
            addEntry(innerParams, Integer.valueOf(cont.smsMode),
                    "ContainerSmsMode");

            // Each container becomes an Item whose value is its own block of eight named values.
            item.setValue(innerParams);
            itemList.addItem(item);
        }
    }

    /**
     * Adds name-value pair to the parameters.
     *
     * @param params parameters to add name-value pair to
     * @param objValue value object
     * @param name name for value
     */
    private static void addEntry(final ParamsBlock params,
            final Object objValue, final String name)
    {
        // Used by addContainerPolicies so that each field takes one call.
        NamedValue nv = new NamedValue();
        nv.setName(name);
        nv.setValue(objValue);
        params.addItem(nv);
    }

    /**
     * Add update scheduler data.
     *
     * @param params parameters to add update scheduler node to
     */
    private void addUpdateScheduler(final ParamsBlock params)
    {
        // The scheduler values are added through nv.getKeyValue() after the new ParamsBlock has
        // been set as the value of nv.
        NamedValue nv = new NamedValue();
        nv.setName("UpdateScheduler");
        nv.setValue(new ParamsBlock());

        NamedValue scheduler = new NamedValue();
        scheduler.setName("dwSchedulerType");
        // Type, day of week and time of day are added in that order, the same layout that
        // addScanScheduler uses.
        scheduler.setValue(new Integer(connection.getSettings().update.scheduledUpdate.mode));
        nv.getKeyValue().addItem(scheduler);

        scheduler = new NamedValue();
        scheduler.setName("dwDayOfWeek");
        scheduler.setValue(new Integer(connection.getSettings().update.scheduledUpdate.dayOfWeek));
        nv.getKeyValue().addItem(scheduler);

        scheduler = new NamedValue();
        scheduler.setName("dwTimeOfDay");
        scheduler.setValue(new Integer(connection.getSettings().update.scheduledUpdate.timeOfDay));
        nv.getKeyValue().addItem(scheduler);

        // The UpdateScheduler item is added to params only after its three inner values are set.
        params.addItem(nv);
    }

    /**
     * Add scan scheduler data.
     *
     * @param params parameters to add scan scheduler node to
     */
    private void addScanScheduler(final ParamsBlock params)
    {
        // Has the same shape as addUpdateScheduler, but reads settings.scan.scheduledScan and is
        // named ScanScheduler.
        NamedValue nv = new NamedValue();
        nv.setName("ScanScheduler");
        nv.setValue(new ParamsBlock());

        NamedValue scheduler = new NamedValue();
        scheduler.setName("dwSchedulerType");
        scheduler.setValue(new Integer(connection.getSettings().scan.scheduledScan.mode));
        nv.getKeyValue().addItem(scheduler);

        scheduler = new NamedValue();
        scheduler.setName("dwDayOfWeek");
        scheduler.setValue(new Integer(connection.getSettings().scan.scheduledScan.dayOfWeek));
        nv.getKeyValue().addItem(scheduler);

        scheduler = new NamedValue();
        scheduler.setName("dwTimeOfDay");
        scheduler.setValue(new Integer(connection.getSettings().scan.scheduledScan.timeOfDay));
        nv.getKeyValue().addItem(scheduler);

        params.addItem(nv);
    }
    
    
    /**
     * Builds an array with one Item per entry, each holding name, package and URL, and sets it as
     * the value of nv. An empty set gives an empty array, and the value is set no matter what.
     */
    private static void addAppControlList(Set entries, NamedValue nv) {
    	ArrayValue itemList = new ArrayValue();
        for (Iterator it = entries.iterator(); it.hasNext();)
        {
        	// Entries are cast to AppControlEntry, so the set must contain only that type.
        	Settings$AppControlEntry cl = (Settings$AppControlEntry)it.next();
        	Item item = new Item();
        	ParamsBlock params = new ParamsBlock();

            NamedValue nvInner = new NamedValue();
            nvInner.setName("AppControlItemName");
            nvInner.setValue(cl.name);
            params.addItem(nvInner);

            nvInner = new NamedValue();
            nvInner.setName("AppControlItemPackage");
            nvInner.setValue(cl.packageName);
            params.addItem(nvInner);

            nvInner = new NamedValue();
            nvInner.setName("AppControlItemURL");
            nvInner.setValue(cl.url);
            params.addItem(nvInner);
            // Each entry gets its own ParamsBlock, so the three values of one entry stay grouped
            // inside one Item.
            item.setValue(params);
         	itemList.addItem(item);
        }
        // Setting the value after the loop means nv gets only the finished array, and any value
        // set on nv earlier is replaced.
        nv.setValue(itemList);
    }
    
}

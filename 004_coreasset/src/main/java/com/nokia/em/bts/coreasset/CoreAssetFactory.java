package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.AntennaApi;
import com.nokia.em.bts.coreasset.ascu.RpcAntennaClient;
import com.nokia.em.bts.coreasset.commissioning.Commissioning;
import com.nokia.em.bts.coreasset.commissioning.CommissioningImpl;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationState;
import com.nokia.em.bts.coreasset.configuration.ConfigurationManager;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.ManagerKey;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.security.Security;
import com.nokia.em.bts.rp.master.security.SecurityImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.time.TimeSource;
import com.nokia.em.bts.rp.master.time.BtsEventListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * BTS CoreAsset factory.
 */
public class CoreAssetFactory {

    /**
     * The Constant MAX_RETRIES.
     */
    public static final int MAX_RETRIES = 10;
    /**
     * The Constant DEFAULT_TIMEOUT.
     */
    public static final int DEFAULT_TIMEOUT = 20;
    /**
     * The Constant MAX_CONNECTIONS.
     */
    public static final int MAX_CONNECTIONS = 50;
    /**
     * custom invalid ID.
     */
    public static final int INVALID_ID = -1;
    /**
     * custom default name.
     */
    public static final String DEFAULT_NAME = decode("");
    /**
     * custom default label.
     */
    public static final String DEFAULT_LABEL = decode("");
    /**
     * custom invalid RATIO.
     */
    public static final float INVALID_RATIO = -1.0f;
    /**
     * custom invalid timestamp.
     */
    public static final long INVALID_TIMESTAMP = -1L;
    /**
     * The Constant EMPTY_STRING.
     */
    public static final String EMPTY_STRING = "";
    /**
     * The Constant EMPTY_TEXT.
     */
    public static final String EMPTY_TEXT = "";
    /**
     * The Constant SERVICE_NAME.
     */
    public static final String SERVICE_NAME = MasterFacade.SERVICE_NAME;
    
    public static Map<ManagerKey,ConfigurationManager> configurationManagers = Collections.synchronizedMap(new HashMap<ManagerKey,ConfigurationManager>());
    private static volatile ScenarioFactoryImpl sharedScenario;

    private static final Logger logger = Logger.getLogger(CoreAssetFactory.class);
    
    public static int scenarioCounter = 0;

    public static int controlFlag;

    /**
     * Encoded strings used by this class, decoded at class load.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    
    /**
     * Hidden constructor.
     */
    private CoreAssetFactory() {
    }

    /**
     * Decodes an encoded string by XOR-ing each character with a rotating mask.
     * 
     * @param encoded the encoded string
     * @return the decoded, interned string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Sets whether snapshot mode is enabled.
     * 
     * @param value
     */
    public static void setSnapshotEnabled(boolean value) {
        MasterFacade.setSnapshotEnabled(value);
    }
    
    /**
     * Checks if is enabled.
     * 
     * @return true, if this is enabled
     */
    public static boolean isEnabled() {
        return MasterFacade.isEnabled();
    }

    /**
     * Sets the snapshot.
     * 
     * @param snapshot the new snapshot
     */
    public static void setSnapshot(SnapshotListener snapshot) {
        MasterFacade.setSnapshot(snapshot);
    }
    
    /**
     * Create alarm handler.
     * @param alarmConnection connection where to send queries
     * @return new instance of asset
     */
    public static Alarm createAlarm(BtsConnection alarmConnection) {
        logger.debug(STRINGS[17]);
        return new AlarmImpl(alarmConnection);
    }
    
    /**
     * Create alarm handler for a specific type.
     * 
     * @param alarmConnection the alarm connection
     * @param messageTarget the message target
     * 
     * @return new instance of asset
     */
    public static Alarm createAlarmForType(BtsConnection alarmConnection, MessageTarget messageTarget) {
        logger.debug(STRINGS[1]);
        return new AlarmImpl(alarmConnection, messageTarget);
    }

    /**
     * Create a set of all single target alarm handler.
     * 
     * @param alarmConnection the alarm connection
     * 
     * @return a set of alarms for each target type
     */
    public static Set<Alarm> createAlarms(BtsConnection alarmConnection) {
        logger.debug(STRINGS[19]);
        
        Set<Alarm> alarms = new CopyOnWriteArraySet<Alarm>();
        
        for (MessageTarget messageTarget : MessageTarget.values()) {
            alarms.add(new AlarmImpl(alarmConnection, messageTarget));
        }
        if(scenarioCounter != 0){
            ConfigurationState.controlFlag++;
        }
        
        return alarms;
    }
    
    /**
     * Create a set of all single target scenario handler.
     * 
     * @param scenarioConnection the Scenario connection
     * 
     * @return a set of scenarios for each target type
     */
    public static Set<Scenario2> createScenarios(BtsConnection scenarioConnection) {
        logger.debug(STRINGS[3]);
        
        Set<Scenario2> scenarios = new CopyOnWriteArraySet<Scenario2>();
        
        if(ConfigurationState.controlFlag != 0){
            scenarioCounter++;
        }
        for(MessageTarget messageTarget : MessageTarget.values()) {
            scenarios.add(new ScenarioFactoryImpl(scenarioConnection, messageTarget));
        }
        
        return scenarios;
    }
    
    /**
     * Creates a default alarm handler.
     * 
     * @return new instance of asset
     */
    public static Alarm createDefaultAlarm() {
        logger.debug(STRINGS[18]);
        return new AlarmImpl();
    }
    
    /**
     * Create security handler.
     * @param securityConnection connection where to send queries
     * @return new instance of asset
     */
    public static Security createSecurity(BtsConnection securityConnection) {
        logger.debug(STRINGS[4]);
        return new SecurityImpl(securityConnection);
    }
    
    /**
     * Create configuration handler.
     * @param configurationConnection connection where to send queries
     * @param timeZoneListener object to be notified of the time zone of the BTS
     * @return new instance of asset
     */
    public static ConfigurationManager createConfigurationManager(BtsConnection configurationConnection, BtsEventListener timeZoneListener) {
        logger.debug(STRINGS[2]);
        return new BTSConfigurationManagerImpl(configurationConnection, timeZoneListener);
    }
    
    /**
     * Create configuration handler (for given manager).
     * @param configurationConnection connection where to send queries
     * @param timeZoneListener object to be notified of the time zone of the BTS
     * @param key the manager key we want to access
     * @return new instance of asset
     */
    public static ConfigurationManager createConfigurationManagerFor(BtsConnection configurationConnection, BtsEventListener timeZoneListener, ManagerKey key) {
        logger.debug(STRINGS[15]);
        if (configurationManagers.get(key) == null) {
            configurationManagers.put(key, new BTSConfigurationManagerImpl(configurationConnection, timeZoneListener, key));
        }
        return configurationManagers.get(key);
    }
    
    /**
     * Gets the time service.
     * 
     * @return time service instance
     */
    public static TimeSource getTimeService() {
        return MasterFacade.getTimeService();
    }
    
    /**
     * Gets the scenario.
     * 
     * @param scenarioConnection the scenario connection
     * 
     * @return the scenario
     */
    public static Scenario2 getScenario(BtsConnection scenarioConnection) {
        if(sharedScenario == null) {
            logger.debug(STRINGS[11]);
            sharedScenario = new ScenarioFactoryImpl(scenarioConnection);
            if(ConfigurationState.controlFlag != 0) {
                logger.debug(STRINGS[10]);
                sharedScenario.setConnection(scenarioConnection);
            }
        } else {
            logger.debug(STRINGS[10]);
            sharedScenario.setConnection(scenarioConnection);
            sharedScenario.setMessageType(MessageTarget.BTS);
        }
        
        return sharedScenario;
    }

    /**
     * Gets the scenario for a specific target.
     * 
     * @param scenarioConnection the scenario connection
     * @param messageTarget the message target
     * 
     * @return the scenario2 for
     */
    public static Scenario2 getScenarioFor(BtsConnection scenarioConnection, MessageTarget messageTarget) {
        if(sharedScenario == null) {
            logger.debug(STRINGS[13]);
            sharedScenario = new ScenarioFactoryImpl(scenarioConnection, messageTarget);
            if(ConfigurationState.controlFlag != 0) {
                logger.debug(STRINGS[12]);
                sharedScenario.setConnection(scenarioConnection);
            }
        } else {
            logger.debug(STRINGS[12]);
            sharedScenario.setConnection(scenarioConnection);
            sharedScenario.setMessageType(messageTarget);
        }
        
        return sharedScenario;
    }
    
    /**
     * Creates a connection to the bts.
     * 
     * @return the bts connection (unstarted)
     */
    public static BtsConnection createConnection() {
        BtsConnection connection = MasterFacade.createConnection(false);
        connection.addMessageFactory(new XmlMessageParser());
        connection.addMessageFactory(new com.nokia.em.bts.rp.master.message.XmlMessageParser());
        return connection;
    }
    
    /**
     * Creates a connection to the bts.
     * 
     * @param timeZoneListener the time zone listener
     * 
     * @return the bts connection (started)
     */
    public static BtsConnection connect(BtsEventListener timeZoneListener) {
        return connectTo(timeZoneListener, false);
    }
    
    /**
     * Connect to.
     * 
     * @param timeZoneListener the time zone listener
     * @param exception the exception
     * 
     * @return the bts connection
     */
    public static BtsConnection connectTo(BtsEventListener timeZoneListener, boolean exception) {
        BtsConnection connection;
        if(isSnapshotEnabled()) {
            logger.debug(STRINGS[6]);
            SnapshotBTSConnectionImpl snapshotConnection = new SnapshotBTSConnectionImpl(timeZoneListener);
            snapshotConnection.start();
            connection = snapshotConnection;
        } else {
            logger.debug(STRINGS[7]);
            BTSConnectionImpl btsConnection = (BTSConnectionImpl) PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
            if(btsConnection == null) {
                btsConnection = new BTSConnectionImpl(timeZoneListener, exception);
                btsConnection.addMessageFactory(new XmlMessageParser());
                btsConnection.addMessageFactory(new com.nokia.em.bts.rp.master.message.XmlMessageParser());
                PoseidonRuntime.getInstance().registerService(btsConnection, STRINGS[5], false);
            }
            btsConnection.addTimeZoneChangeListener(timeZoneListener);
            btsConnection.start();
            connection = btsConnection;
        }
        
        return connection;
    }

    /**
     * Creates the ascu.
     * 
     * @return the antenna api
     */
    public static AntennaApi createAscu() {
        logger.debug(STRINGS[14]);
        return new RpcAntennaClient();
    }

    /**
     * Creates the commissioning.
     * 
     * @param connection the connection
     * 
     * @return Will return the Commissioning object
     */
    public static Commissioning createCommissioning(BtsConnection connection) {
        logger.debug(STRINGS[16]);
        return new CommissioningImpl(connection);
    }

    /**
     * Gets the core asset version from the jar.
     * 
     * @return the version from the jar
     */
    public static String getVersion() {
        try {
            // get version number from jar
            String version = CoreAssetFactory.class.getPackage().getImplementationVersion();
            
            if(version != null) {
                return version;
            }
        } catch(Exception e) {
            logger.error(STRINGS[8], e);
        }

        return STRINGS[9];
    }
    
    /**
     * Get the FTP service.
     * 
     * @return the Implementation of the FTP service
     */
    public static FtpService getFtpService() {
        return MasterFacade.getFtpService();
    }

    /**
     * Set the FTP service implementation.
     * 
     * @param ftpService Implementation of the FTP service
     */
    public static void setFtpService(FtpService ftpService) {
        MasterFacade.setFtpService(ftpService);
    }
    
    /**
     * Gets the certificate service.
     * 
     * @return the certificate service, or null if the configuration check is set
     */
    public static CertificateService getCertificateService() {
        if (PoseidonRuntime.getInstance().getConfiguration().getBoolean(STRINGS[0])) {
            return null;
        }
        return (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class);
    }
    
    /**
     * Adds the snapshot listener.
     * 
     * @param snapshotListener the snapshot listener
     */
    public static void addSnapshotListener(SnapshotObserver snapshotListener) {
        MasterFacade.addSnapshotListener(snapshotListener);
    }
    
    /**
     * Removes the snapshot listener.
     * 
     * @param snapshotListener the snapshot listener
     */
    public static void removeSnapshotListener(SnapshotObserver snapshotListener) {
        MasterFacade.removeSnapshotListener(snapshotListener);
    }
    
    /**
     * Resets the master facade.
     */
    public static void reset() {
        MasterFacade.reset();
    }
    
    /**
     * Checks if is snapshot enabled.
     * 
     * @return true, if is snapshot enabled
     */
    public static boolean isSnapshotEnabled() {
        return MasterFacade.isSnapshotEnabled();
    }

    /**
     * Checks if operations on the BTS are blocked, as they are in snapshot mode.
     * 
     * @return true, if is snapshot enabled
     */
    public static boolean isOperationBlocked() {
        return isSnapshotEnabled();
    }

    /**
     * Checks if resets of the BTS are blocked, as they are in snapshot mode.
     * 
     * @return true, if is snapshot enabled
     */
    public static boolean isResetBlocked() {
        return isSnapshotEnabled();
    }

    /**
     * Gets the server URL.
     * 
     * @return the server URL
     */
    public static URL getServerUrl() {
        return MasterFacade.getServerUrl();
    }
}

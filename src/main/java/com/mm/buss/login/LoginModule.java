/*
 * Acts as a single login helper. It registers with LoginManager for login events and adds P2P
 * server entries to INameSolution when it is constructed. It turns stored Device records into
 * DeviceLoginInfo or LoginParam, choosing fields by device type, and can fetch a handshake handle
 * that writes the answering server back into the database. When a real login succeeds it may
 * refuse the device through filtrateDevice; otherwise it refreshes channel names, the VTO flag and
 * the preview channel in the database. Before-logout and disconnect events are passed on to every
 * attached ILoginStateChangeListener.
 */
package com.mm.buss.login;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_SYSTEM_ATTR_CFG;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.company.NetSDK.SDK_MULTIPLAY_EN;
import com.mm.Api.LoginParam;
import com.mm.Component.Login.ILoginListener;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginInfo;
import com.mm.Component.Login.LoginManager;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.oem.OEMMoudle;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.utility.StringUtility;
import com.mm.params.IN_GetDevConfig;
import com.mm.params.OUT_GetDevConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginModule implements ILoginListener{

    /**
     * Created on the first instance() call and reused after that.
     */
    private static LoginModule mModule;

    //P2P服务器
    private static final int P2P_PORT = 8800;
    private static final String P2PURL = "p2p-domain.example";
    private static final String P2PURL_OVERSEAS = "p2p-domain.example";
    private static final String DAHUAURL = "p2p-domain.example";
    private static final String P2P_SERVER_CHINA = "p2p-server.example";
    private static final String P2P_SERVER_OVERSEAS = "p2p-server.example";
    private static final String P2P_SERVER_PASSWORD = "YOUR_P2P_SERVER_PASSWORD";

    //快视云城市服
    private static final String QUICKURL = "ddns-service.example";
    /**
     * 登录状态变化监听对象
     */
    private ArrayList<ILoginStateChangeListener> mListeners;

    /**
     * Registers for login callbacks and adds both P2P server entries, with the shared password and
     * port, before any login uses them.
     */
    private LoginModule(){
        LoginManager.instance().attachListener(this);
        mListeners = new ArrayList<ILoginStateChangeListener>();
        INameSolution.instance().AddP2PInfo(P2P_SERVER_CHINA, P2P_SERVER_PASSWORD,P2PURL, P2P_PORT);
        INameSolution.instance().AddP2PInfo(P2P_SERVER_OVERSEAS, P2P_SERVER_PASSWORD,P2PURL, P2P_PORT);
    }

    /**
     * Returns true when the device must be refused, and appends the reported device type to type
     * for the caller. If the OEM identifier is KL, nothing is refused and no query is made.
     */
    public static boolean filtrateDevice(LoginHandle loginHandle, StringBuffer type)
    {
        String identifier = OEMMoudle.instance().getIdentifier();
        if("KL".equals(identifier))
        {
            return false;
        }
        boolean bRet = false;
        SDKDEV_VERSION_INFO devVerInfo = new SDKDEV_VERSION_INFO();
        // Every later step depends on this query. If it fails, the method returns false and type
        // stays empty.
        if(INetSDK.QueryDevState(loginHandle.handle, 15, devVerInfo, 5000))
        {
            // The caller checks this type string for VTO when it writes channel data.
            type.append(StringUtility.byteArray2String(devVerInfo.szDevType));
            IN_GetDevConfig gdcIN = new IN_GetDevConfig();
            gdcIN.nCommand = 1;
            gdcIN.nChannelID = 0;
            OUT_GetDevConfig cfgOut = new OUT_GetDevConfig();

            SDKDEV_SYSTEM_ATTR_CFG syscfg = new SDKDEV_SYSTEM_ATTR_CFG();
            cfgOut.outData = new Object[1];
            cfgOut.outData[0] = syscfg;
            // Fills the syscfg object placed in outData[0]; the next line reads its byte from that
            // object.
            ConfigManager.instance().getDevConfig(loginHandle.handle, gdcIN, cfgOut);
            byte devType = ((SDKDEV_SYSTEM_ATTR_CFG) cfgOut.outData[0]).byDevType;
            // Only these two values are stored on the handle; any other value leaves dvrType
            // unchanged.
            if(devType == 31 || devType == 46)                loginHandle.dvrType=devType;
            switch (devType) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 25:
                case 27:
                case 28:
                case 31:
                case 32:
                case 42:
                case 43:
                case 46:
                    String version = StringUtility.byteArray2String(devVerInfo.szSoftWareVersion);
                    // For the listed types, a version containing KL is refused. Otherwise, unless
                    // the identifier is DH, a version that lacks the identifier is refused when
                    // getIsIdentifier parses as true. Boolean.parseBoolean yields false for null
                    // or any text other than true.
                    if(version.contains("KL"))
                    {
                        bRet = true;
                    }
                    else
                    {
                    	if(!"DH".equals(identifier))
                    	{
                    		if(Boolean.parseBoolean(OEMMoudle.instance().getIsIdentifier()))
                    		{
                    			bRet = !version.contains(identifier);
                    		}
                    	}
                    }
                    break;
                // Type 26 is refused whenever the query succeeds; unlisted types are accepted.
                case 26:
                    bRet = true;
                    break;
                default:
                    break;
            }
        }

        return bRet;
    }
    
    /**
     * Builds the instance on the first call and returns the same one afterwards.
     */
    public static LoginModule instance(){
        if(mModule == null){
            mModule = new LoginModule();
        }
        return mModule;
    }

    /**
     * Example: channelNumber 3 gives the default name plus " 01" to " 03". The names are stored
     * only when the saved channel count differs. The VTO flag is written only for single-channel
     * devices: 1 when the type string contains VTO, otherwise 0.
     */
    private void updateChannelInfo(LoginHandle loginHandle, String device){
        int isVTO = 0;
        if(device.contains("VTO"))
        {
            isVTO = 1;
        }
        int channelCount = loginHandle.channelNumber;
        if(channelCount > 0)
        {
            String[] names = new String[channelCount];
            for(int i = 0; i < names.length; i++)
            {
                names[i] = String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), (i + 1));
            }

            Device targetDevice = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginHandle.deviceId));
            if(null != targetDevice){
                if(targetDevice.getChannelCount() !=  channelCount){
                    ChannelManager.instance().updateChannelNames(Integer.valueOf(loginHandle.deviceId), names);
                }
                if(channelCount == 1)
                {
                    DeviceManager.instance().updateDeviceAboutVTO(isVTO, Integer.valueOf(loginHandle.deviceId));
                    ChannelManager.instance().updateChannelVTO(isVTO, Integer.valueOf(loginHandle.deviceId), 0);
                }
            }
        }
    }
    
    /**
     * Compares the stored preview flag with the device's multi-play state. Only when they differ
     * is the device updated and a zero channel inserted at an index equal to the stored channel
     * count. A failed query leaves the database unchanged.
     */
    private void updatePreviewChannel(LoginHandle loginHandle){
        Device dev = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginHandle.deviceId));
        if(null != dev){
            //从数据库取出保存的视频预览模式
            boolean isSupportPreview = dev.isSupportPreview();
            int startIndex = dev.getChannelCount();
            SDK_MULTIPLAY_EN multiPlay = new SDK_MULTIPLAY_EN();
            //获取设备的多画面预览状态
            boolean bResult = INetSDK.QuerySystemInfo(loginHandle.handle, 257, multiPlay, 5000);
            if(bResult){
                isSupportPreview = multiPlay.nEnable > 0;
                //需要更新数据库，清除不支持预览的通道
                if(dev.isSupportPreview() != isSupportPreview){
                    dev.setSupportPreview(isSupportPreview);
                    DeviceManager.instance().updateDevice(dev);
                    ChannelManager.instance().insertZeroChannel(dev, startIndex);
                }
            }
        }
    }


    /**
     * 添加登录状态变化监听器
     * @param listener
     */
    public void attachLoginStateChangeListener(ILoginStateChangeListener listener){
        // There is no duplicate check, so a listener attached twice receives each event twice.
        mListeners.add(listener);
    }

    /**
     * 移除登录状态变化监听器
     * @param listener
     */
    public void detachLoginStateChangeListener(ILoginStateChangeListener listener){
        // ArrayList.remove drops only the first equal entry.
        mListeners.remove(listener);
    }
    

    /**
     * Picks the lookup server by account type: 1 uses QUICKURL, 4 uses P2PURL_OVERSEAS, and 0, 2
     * or any other value use P2PURL. The type is also passed on to the parser.
     */
    public int getDeviceListByAccount(String userName, String pwd, int type, List<Device> list){
        String serverURL = P2PURL;
        switch (type){
            case 0://国内P2P
                serverURL = P2PURL;
                break;
            case 1://快视云
                serverURL = QUICKURL;
                break;
            case 2:
                serverURL = P2PURL;
                break;
            case 4://海外P2P
                serverURL = P2PURL_OVERSEAS;
                break;
            default:
                break;
        }

        String strInfoList = INameSolution.instance().GetDeviceList(userName, pwd, serverURL);
        return DeviceListParse.instance().parseListStr(strInfoList, list, type);
    }

	/**通过穿透服务器获得登录握手
	 * @param device：设备
	 * @return
	 */
	public LoginHandle getLoginHandle(Device device) {
		DeviceLoginInfo info = getLoginInfo(device);
		char[] pRealIp = new char[256];// IP地址
		LoginHandle loginHandle = INameSolution.instance().GetDeviceHandle(info, pRealIp);
		// A nonzero handle counts as success. pRealIp then holds the server that answered, and
		// trim strips the unused NUL characters after it.
		if (loginHandle.handle != 0) {
			String strServer = new String(pRealIp).trim();
			// Copies the caller's editable fields onto the stored record instead of saving the
			// caller's object.
			Device targetDevice = DeviceManager.instance().getDeviceByID(device.getId());
			if (targetDevice != null) {
				targetDevice.setDeviceName(device.getDeviceName());
				targetDevice.setIp(device.getIp());
				targetDevice.setPort(device.getPort());
				targetDevice.setUserName(device.getUserName());
				targetDevice.setPassWord(device.getPassWord());
				targetDevice.setPreviewType(device.getPreviewType());
				targetDevice.setPlaybackType(device.getPlaybackType());
				// The device type follows the server that answered: China gives 0, overseas gives
				// 4, and any other answer keeps the current type.
				if (P2P_SERVER_CHINA.equals(strServer)) { // 国内P2P
					targetDevice.setDeviceType(0);
				} else if (P2P_SERVER_OVERSEAS.equals(strServer)) { // 海外P2P
					targetDevice.setDeviceType(4);
				}
				DeviceManager.instance().updateDevice(targetDevice);
				// The pre-login entry is rebuilt from the updated record so later handshakes use
				// the new type.
				INameSolution.instance().updatePreLoginDevice(getLoginInfo(targetDevice));
			}
		}
		return loginHandle;
	}
    /**
     * Types 0 and 4 log in by the serial kept in the ip field, with the matching server listed
     * twice and its domain. Types 1 and 2 log in by address, and type 3 uses login type 2 with the
     * address. Any other type leaves LoginDeviceType at its default.
     */
    public DeviceLoginInfo getLoginInfo(Device device){
        DeviceLoginInfo loginInfo = new DeviceLoginInfo();
        loginInfo.deviceID = String.valueOf(device.getId());
        loginInfo.user = device.getUserName();
        loginInfo.passWord = device.getPassWord();
        loginInfo.port = Integer.valueOf(device.getPort());

        switch (device.getDeviceType()){
            case 0:
                //p2p登录方式
                loginInfo.LoginDeviceType = 0;
                loginInfo.deviceSequence = device.getIp();
                loginInfo.p2pServer = new String[]{P2P_SERVER_CHINA,P2P_SERVER_CHINA};
                loginInfo.domain = P2PURL;
                break;
            case 1:
            case 2:
                //ip登录方式
                loginInfo.LoginDeviceType = 1;
                loginInfo.domain = device.getIp();
                break;
            case 3:
                loginInfo.LoginDeviceType = 2;
                loginInfo.domain = device.getIp();
                break;
            case 4:
                //p2p登录方式
                loginInfo.LoginDeviceType = 0;
                loginInfo.deviceSequence = device.getIp();
                loginInfo.p2pServer = new String[]{P2P_SERVER_OVERSEAS,P2P_SERVER_OVERSEAS};
                loginInfo.domain = P2PURL_OVERSEAS;
                break;
            default:
                break;
        }
        return loginInfo;
    }

    /**
     * Expects channelID to belong to a stored device; a null lookup fails when the overload reads
     * its id.
     */
    public LoginParam getLoginParam(int channelID){
        Device currentDev = DeviceManager.instance().getDeviceByChannelID(channelID);
        return getLoginParam(currentDev);
    }

    /**
     * Uses the same type mapping as getLoginInfo, except that the P2P types set no domain.
     */
    public LoginParam getLoginParam(Device device) {
        LoginParam loginInfo = new LoginParam();
    	loginInfo.deviceID = String.valueOf(device.getId());
    	loginInfo.user = device.getUserName();
    	loginInfo.passWord = device.getPassWord();
    	loginInfo.port = Integer.valueOf(device.getPort());

    	switch (device.getDeviceType()) {
		case 0:
			// p2p登录方式
			loginInfo.loginType = 0;
			loginInfo.deviceSequence = device.getIp();
			loginInfo.p2pServer = new String[] { P2P_SERVER_CHINA, P2P_SERVER_CHINA };
			break;
		case 1:
		case 2:
			// ip登录方式
			loginInfo.loginType = 1;
			loginInfo.domain = device.getIp();
			break;
		case 3:
			loginInfo.loginType = 2;
			loginInfo.domain = device.getIp();
			break;
		case 4:
			// p2p登录方式
			loginInfo.loginType = 0;
			loginInfo.deviceSequence = device.getIp();
			loginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS, P2P_SERVER_OVERSEAS };
			break;
		default:
			break;
		}
        return loginInfo;
    }


    /**
     * 退出登录
     * @param deviceID 设备id
     */
    public void logOut(int deviceID){
        // The id is passed to LoginManager as a string.
        LoginManager.instance().logout(String.valueOf(deviceID));
    }
    
    /**
     * 退出所有已登录设备
     */
    public void logOutAll(){
        LoginManager.instance().logoutAllDevice();
    }

    @Override
    public void onBeforeLogout(String deviceID) {
        //通知其它关注address变化的调用层。
        for(ILoginStateChangeListener listener : mListeners){
            // Null entries in mListeners are skipped, so they don't stop the loop.
            if(null != listener){
                listener.onBeforeLogout(deviceID);
            }
        }
    }

    /**
     * 设备登录成功回调
     * 本方法中需要会更新数据库
     * @param loginInfo
     * @param loginHandle
     * @param address
     * @return 返回boolean值，True登录成功，false表示登录保错
     */
    @Override
    public boolean onDeviceRealLogin(LoginInfo loginInfo, LoginHandle loginHandle, String address) {
       boolean bRet = true;
        // Only a missing record, or one whose getType is not 1, is filtered and has its channels
        // refreshed. Type 1 records return success with no database changes.
        Device storedDevice = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginInfo.deviceId));
        if(storedDevice == null || storedDevice.getType() != 1)
        {
            StringBuffer deviceType = new StringBuffer();
            if(filtrateDevice(loginHandle, deviceType))
            {
                // Stores a fixed error code on the handle alongside the false return.
                loginHandle.errorCode = -2147483569;
                bRet = false;
            }
            else
            {
                // Runs only for accepted devices, using the type string that filtrateDevice
                // collected.
                updateChannelInfo(loginHandle, deviceType.toString());
                updatePreviewChannel(loginHandle);
            }
        }
        return bRet;
    }

    @Override
    public void onDisConnect(String deviceid, int nLoginID, String strAddress) {
        //通知其它关注address变化的调用层。
        for(ILoginStateChangeListener listener : mListeners){
            // Same relay as onBeforeLogout: each non-null listener gets the device id, login id
            // and address.
            if(null != listener){
                listener.onDisconnect(deviceid, nLoginID, strAddress);
            }
        }
    }
}

package com.dorrarex.kts.antitheft.remoting;

/**
 * Constant names are used exactly as written; renaming one changes the string that name() and
 * valueOf() use.
 */
public enum IRemoteCommandFactory$ActionName
{
    BlockDevice, 
    HardReset, 
    SoftReset, 
    GetDeviceLocation, 
    GetPhotoFromDevice, 
    Unknown
}

/*
 * Anti-theft options: five on/off flags and five strings holding contacts, a password and a block
 * message. The constructor fills the flags from Settings defaults and the strings with empty text,
 * so no string field starts null. serializeForHash adds the flags first, then the strings.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$SMSGuardSettings implements Serializable, HashSerializable {

  public boolean smsCleanON;
  public boolean smsBlockON;
  public boolean simWatchON;
  public boolean simWatchBlock;
  public boolean gpsFindON;

  public String simWatchPhone;
  public String simWatchEmail;
  public String gpsFindEmail;
  public String password;
  public String blockText;

      public byte[] serializeForHash() throws IOException{
        Vector items = new Vector();
        items.addElement(new Boolean(this.smsCleanON));
        items.addElement(new Boolean(this.smsBlockON));
        items.addElement(new Boolean(this.simWatchON));
        items.addElement(new Boolean(this.simWatchBlock));
        items.addElement(new Boolean(this.gpsFindON));
        // The string order here differs from declaration order: gpsFindEmail comes before
        // simWatchPhone and simWatchEmail. Reordering these lines changes the vector handed to the
        // serializer.
        items.addElement(this.gpsFindEmail);
        items.addElement(this.simWatchPhone);
        items.addElement(this.simWatchEmail);
        items.addElement(this.password);
        items.addElement(this.blockText);
        return HashSerializer.serialize(items);
       }

    public Settings$SMSGuardSettings() {
		this.smsCleanON = Settings.ANTITHEFT_SMSCLEAN_MODE_DEFAULT_VALUE;
		this.smsBlockON = Settings.ANTITHEFT_SMSBLOCK_MODE_DEFAULT_VALUE;
		this.simWatchON = Settings.ANTITHEFT_SIMWATCH_MODE_DEFAULT_VALUE;
		// Every flag starts false except simWatchBlock, which starts true.
		this.simWatchBlock = Settings.ANTITHEFT_SIMWATCH_BLOCKONWRONGSIM_DEFAULT_VALUE;
		this.gpsFindON = Settings.ANTITHEFT_GPSFIND_MODE_DEFAULT_VALUE;
		this.simWatchPhone = "";
		this.simWatchEmail = "";
		this.gpsFindEmail = "";
		this.password = "";
		this.blockText = "";
	}
}

/*
 * Persists a header ticket, a body ticket, user data and a timestamp in a ticket.dat file under
 * the app's private directory, and restores them on construction. save stores the tickets' id
 * strings and hands this object to ObjectFiles as the stream callback. readFrom rebuilds the
 * tickets from those strings and keeps them, with the decoded LicenseData, only if its check
 * passes. writeTo and readFrom must keep the same order of four objects.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.licensing.activation2.KssTicketData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.json.JSONException;
import org.json.JSONObject;

public final class TicketStorage
  implements StreamCallback
{
  private long licenseTimestamp;
  private String header = null;
  private String body = null;
  private LicenseData license = null;
  private String userData = null;
  
  public TicketStorage()
  {
    load();
  }
  
  public final boolean save(Ticket headerTicket, Ticket bodyTicket, String userData, long timestamp)
  {
    boolean saved = false;
    // Nothing is stored unless all three objects are present and the timestamp is nonzero; a
    // rejected call returns false and leaves the fields unchanged.
    if ((headerTicket != null) && (bodyTicket != null) && (userData != null) && (timestamp != 0L))
    {
      // readFrom parses these saved ids as JSON objects, so a ticket whose id is not JSON object
      // text will not load back.
      this.header = headerTicket.getTicketId();
      this.body = bodyTicket.getTicketId();
      this.userData = userData;
      this.licenseTimestamp = timestamp;
      File dir = KMSApplication.sAppContext.getDir("", 0);
      saved = ObjectFiles.writeFile(new File(dir, "ticket.dat"), this);
    }
    return saved;
  }
  
  public final String getHeader()
  {
    return this.header;
  }
  
  public final LicenseData getLicense()
  {
    return this.license;
  }
  
  public final String getUserData()
  {
    return this.userData;
  }
  
  private void load()
  {
    File dir = KMSApplication.sAppContext.getDir("", 0);
    ObjectFiles.readFile(new File(dir, "ticket.dat"), this);
  }
  
  @Override
  public final void writeTo(FileOutputStream stream)
    throws IOException
  {
    ObjectOutputStream objectStream = new ObjectOutputStream(stream);
    objectStream.writeObject(this.header);
    objectStream.writeObject(this.body);
    objectStream.writeObject(this.userData);
    // The timestamp is boxed as a Long because readFrom casts the fourth object to Long.
    objectStream.writeObject(new Long(this.licenseTimestamp));
    objectStream.close();
    stream.close();
  }
  
  @Override
  public final void readFrom(FileInputStream stream)
    throws IOException
  {
    ObjectInputStream objectStream = null;
    try
    {
      objectStream = new ObjectInputStream(stream);
      String headerJson = (String)objectStream.readObject();
      String bodyJson = (String)objectStream.readObject();
      String storedUserData = (String)objectStream.readObject();
      long timestamp = ((Long)objectStream.readObject()).longValue();
      KssTicketData headerData = new KssTicketData(new JSONObject(headerJson), timestamp);
      KssTicketData bodyData = new KssTicketData(new JSONObject(bodyJson), timestamp);
      LicenseData licenseData = new LicenseData(headerData.toJson(), bodyData.toJson());
      // Only accept the stored tickets when the body matches the hash in the header
      if (bodyData.getUserData().equals(licenseData.getHeader().bodyHash))
      {
        this.license = licenseData;
        this.header = headerJson;
        this.body = bodyJson;
        this.userData = storedUserData;
      }
      // When the check fails, the fields keep their previous values, so after a failed load from
      // the constructor getLicense stays null.
      return;
    }
    catch (ClassNotFoundException e)
    {
      // A missing class, bad JSON, a corrupt stream and null values are printed and end the load
      // quietly; other IOExceptions, such as an early end of file, propagate out of readFrom.
      e.printStackTrace();
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      return;
    }
    catch (StreamCorruptedException e)
    {
      e.printStackTrace();
      return;
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
      return;
    }
    finally
    {
      // Both streams are closed whatever happened, and a failure while closing is only printed.
      try
      {
        if (objectStream != null) {
          objectStream.close();
        }
        if (stream != null) {
          stream.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
}

/*
 * Collects location and network details for an address or host name from public HTTP JSON services
 * into a mutable record with "N/A" defaults. lookup first turns a host name into an address, then
 * picks a provider by the ordinal of mode; each provider's body comes from fetchText, is parsed by
 * fetchJson, and is copied field by field into the record. When a provider's reply fails that
 * provider's own success test, most branches call lookup again with a higher mode and the resolved
 * host, so one call can walk a chain of providers. DNS and HTTP calls here block, so lookup
 * belongs off Android's main thread. toString renders the record as labelled lines.
 */
package app.ipinfo;

import android.text.TextUtils;

import strings.Strings;

import enums.EnumOrdinals;

import hosts.HostNameException;
import hosts.HostNames;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class IpInfo {
  public String ip;
  public String hostname;
  public String city;
  public String region;
  public String country;
  public String isp;
  public String asn;
  /**
   * ping keeps its "* * *" default, since no branch of lookup assigns it.
   */
  public String ping;
  public Double latitude;
  public Double longitude;

  /**
   * Parses a response body into a JSONObject; null or empty bodies and malformed JSON both yield
   * null, which every provider branch treats as a failed reply.
   */
  public static JSONObject fetchJson(String body) {
    if (!TextUtils.isEmpty(body)) {
      try {
        return new JSONObject(body);
      }
      catch (JSONException e) {}
    }
    return null;
  }

  /**
   * Performs a blocking GET with a new client per call and returns the body text, or "" when
   * building the request, executing it or reading the body throws an Exception, so callers see
   * those failures only as an empty string.
   */
  public static String fetchText(String url) {
    String body = "";
    try {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      OkHttpClient client = builder.build();
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      // execute() does not throw for HTTP error statuses, so an error page's body is returned here
      // and left to fetchJson and the branch's success test.
      Response response = client.newCall(requestBuilder.build()).execute();
      // Reading inside this block closes the response on both the failure and the success path; a
      // close error is attached to the read error rather than replacing it.
      try {
        body = response.body().string();
      }
      catch (Throwable e) {
        try {
          response.close();
        }
        catch (Throwable closeError) {
          e.addSuppressed(closeError);
        }

        throw e;
      }
      response.close();
      return body;
    }
    catch (Exception e) {
      return body;
    }
  }

  /**
   * These defaults let a lookup whose providers all fail still return a printable record with
   * "N/A" text and 0.0 coordinates.
   */
  public IpInfo() {
    this.ip = "";
    this.hostname = "N/A";
    this.latitude = 0d;
    this.longitude = 0d;
    this.country = "N/A";
    this.region = "N/A";
    this.city = "N/A";
    this.isp = "N/A";
    this.asn = "N/A";
    this.ping = "* * *";
  }

  /**
   * Builds a new record on every call and returns either it or the result of a recursive call, so
   * it never returns null.
   */
  public static IpInfo lookup(int mode, String addr) {
    IpInfo info = new IpInfo();
    String host;
    // Input not classed as a host name passes through unchanged as host.
    if(AddressUtils.isHostName(addr)) {
      try {
        String asciiHost;
        try {
          // A name that HostNames.normalize rejects is resolved as typed, and a name that does not
          // resolve is kept as host, so a provider may receive the unresolved name.
          asciiHost = HostNames.normalize(addr);
        }
        catch (HostNameException e) {
          asciiHost = addr;
        }
        // getByName runs a blocking DNS query; getHostAddress gives its textual address.
        host = InetAddress.getByName(asciiHost).getHostAddress();
      }
      catch (UnknownHostException e) {
        host = addr;
      }
    }
    else {
      host = addr;
    }

    // ip is the resolved host, or the address as given. An empty host leaves ip to be filled from
    // the response.
    info.ip = host;

    // The switch uses EnumOrdinals.ordinal(mode) rather than mode, so the literal modes passed on
    // retry go through the same mapping.
    switch(EnumOrdinals.ordinal(mode)) {
      case 0:
      case 1: {
        JSONObject json = IpInfo.fetchJson(IpInfo.fetchText("http://ip-api.com/json/" + host
            + "?fields=status,country,regionName,city,zip,lat,lon,timezone,isp,org,as,mobile,proxy,hosting,query"));
        // Cases 0 and 1 share one provider, whose reply counts only when "status" equals "success"
        // ignoring case; its "query" field supplies ip when no address was given.
        if(json != null && json.optString("status").equalsIgnoreCase("success")) {
          if(TextUtils.isEmpty(host)) {
            info.ip = json.optString("query");
          }

          // hostname is derived after info.ip may have been taken from the reply, so an empty
          // input still gets a name for the address the service reported.
          info.hostname = AddressUtils.hostNameOf(info.ip);
          info.city = json.optString("city", "N/A");
          info.region = json.optString("regionName", "N/A");
          info.country = json.optString("country", "N/A");
          json.optString("zip", "N/A");
          json.optString("timezone", "N/A");
          info.asn = json.optString("as", "N/A");
          info.isp = json.optString("isp", "N/A");
          String org = json.optString("org", "");
          // A missing org leaves isp as it is. For example, isp "X" with org "Y" becomes "X Y".
          if(!TextUtils.isEmpty(org)) {
            info.isp = info.isp + " " + org;
          }

          // optDouble falls back to 0.0 when lat is missing or not numeric, matching the
          // constructor default.
          info.latitude = json.optDouble("lat", 0d);
          info.longitude = json.optDouble("lon", 0d);
          json.optBoolean("proxy");
          json.optBoolean("hosting");
          json.optBoolean("mobile");
        }
        else {
          Strings.modeName(mode);
          // The retry passes host, not addr, and builds a fresh record, so nothing from this
          // failed attempt carries over.
          return IpInfo.lookup(3, host);
        }

        break;
      }
      case 2: {
        JSONObject json = IpInfo.fetchJson(IpInfo.fetchText("https://json.geoiplookup.io/" + host));
        // Success is a boolean "success" field; optBoolean returns false when it is missing, which
        // counts as failure.
        if(json != null && json.optBoolean("success")) {
          if(TextUtils.isEmpty(host)) {
            info.ip = json.optString("ip");
          }

          info.hostname = AddressUtils.hostNameOf(info.ip);
          info.city = json.optString("city", "N/A");
          info.region = json.optString("region", "N/A");
          info.country = json.optString("country_name", "N/A");
          json.optString("postal_code", "N/A");
          json.optString("timezone_name", "N/A");
          info.asn = json.optString("asn", "N/A");
          info.isp = json.optString("isp", "N/A");
          String org = json.optString("asn_org", "");
          if(!TextUtils.isEmpty(org)) {
            info.isp = info.isp + " " + org;
          }

          info.latitude = json.optDouble("latitude", 0d);
          info.longitude = json.optDouble("longitude", 0d);
          json.optBoolean("is_vpn");
        }
        else {
          Strings.modeName(mode);
          return IpInfo.lookup(4, host);
        }

        break;
      }
      case 3: {
        JSONObject json = IpInfo.fetchJson(IpInfo.fetchText("http://ipwho.is/" + host));
        if(json != null && json.optBoolean("success")) {
          if(TextUtils.isEmpty(host)) {
            info.ip = json.optString("ip");
          }

          info.hostname = AddressUtils.hostNameOf(info.ip);
          info.city = json.optString("city", "N/A");
          info.region = json.optString("region", "N/A");
          info.country = json.optString("country", "N/A");
          json.optString("postal", "N/A");
          JSONObject timezone = json.optJSONObject("timezone");
          if(timezone != null) {
            timezone.optString("id", "N/A");
          }

          // asn and isp come only from the nested connection object; without it both stay "N/A".
          JSONObject connection = json.optJSONObject("connection");
          if(connection != null) {
            info.asn = connection.optString("asn", "N/A");
            info.isp = connection.optString("isp", "N/A");
            String org = connection.optString("org", "");
            if(!TextUtils.isEmpty(org)) {
              info.isp = info.isp + " " + org;
            }
          }

          info.latitude = json.optDouble("latitude", 0d);
          info.longitude = json.optDouble("longitude", 0d);
          json.optBoolean("isProxy");
        }
        else {
          Strings.modeName(mode);
          return IpInfo.lookup(5, host);
        }

        break;
      }
      case 4: {
        StringBuilder url = new StringBuilder("https://ipinfo.io/");
        url.append(host);
        url.append("?token=");
        url.append("YOUR_IPINFO_TOKEN");
        JSONObject json = IpInfo.fetchJson(IpInfo.fetchText(url.toString()));
        // Failure is marked by a "status" key here, so any reply lacking that key is accepted.
        if(json != null && !json.has("status")) {
          if(TextUtils.isEmpty(host)) {
            info.ip = json.optString("ip");
          }

          info.hostname = AddressUtils.hostNameOf(info.ip);
          info.city = json.optString("city", "N/A");
          info.region = json.optString("region", "N/A");
          info.country = json.optString("country", "N/A");
          json.optString("postal", "N/A");
          json.optString("timezone", "N/A");
          // No separate ASN field is read in this branch, so asn stays "N/A" and isp takes the
          // whole org string.
          info.isp = json.optString("org", "N/A");
          // loc is read as comma-separated text: "12.5,-3.25" gives lat 12.5 and lon -3.25, the
          // default "0.0, 0.0" trims to 0.0 and 0.0, and one part or an unparsable part falls back
          // to 0.0.
          String[] loc = json.optString("loc", "0.0, 0.0").split(",");
          double lat;
          double lon;
          if(loc.length > 1) {
            try {
              lat = Double.parseDouble(loc[0].trim());
              lon = Double.parseDouble(loc[1].trim());
            }
            catch (NumberFormatException e) {
              lat = 0d;
              lon = 0d;
            }
          }
          else {
            lat = 0d;
            lon = 0d;
          }

          info.latitude = lat;
          info.longitude = lon;
        }
        else {
          Strings.modeName(mode);
          return IpInfo.lookup(6, host);
        }

        break;
      }
      case 5: {
        JSONObject json = IpInfo.fetchJson(IpInfo.fetchText("https://free.freeipapi.com/api/json/" + host));
        // isNull is true for a missing key as well as a JSON null, so a reply without ipAddress is
        // a failure.
        if(json != null && !json.isNull("ipAddress")) {
          if(TextUtils.isEmpty(host)) {
            info.ip = json.optString("ipAddress");
          }

          info.hostname = AddressUtils.hostNameOf(info.ip);
          info.city = json.optString("cityName", "N/A");
          info.region = json.optString("regionName", "N/A");
          info.country = json.optString("countryName", "N/A");
          json.optString("zipCode", "N/A");
          JSONArray timeZones = json.optJSONArray("timeZones");
          if(timeZones != null && timeZones.length() > 0) {
            try {
              timeZones.get(0).toString();
            }
            catch (JSONException e) {}
          }

          info.asn = json.optString("asn", "N/A");
          // isp holds the ASN organization alone here, with nothing appended.
          info.isp = json.optString("asnOrganization", "N/A");
          info.latitude = json.optDouble("latitude", 0d);
          info.longitude = json.optDouble("longitude", 0d);
          json.optBoolean("isProxy");
        }
        else {
          Strings.modeName(mode);
          return IpInfo.lookup(7, host);
        }

        break;
      }
      case 6: {
        StringBuilder url = new StringBuilder("https://ipapi.co/");
        String path = !TextUtils.isEmpty(host) ? host + "/" : "";
        url.append(path);
        url.append("json/");
        JSONObject json = IpInfo.fetchJson(IpInfo.fetchText(url.toString()));
        // Failure is marked by an "error" key in this branch.
        if(json != null && !json.has("error")) {
          if(TextUtils.isEmpty(host)) {
            info.ip = json.optString("ip");
          }

          info.hostname = AddressUtils.hostNameOf(info.ip);
          info.city = json.optString("city", "N/A");
          info.region = json.optString("region", "N/A");
          info.country = json.optString("country_name", "N/A");
          json.optString("postal", "N/A");
          json.optString("timezone", "N/A");
          info.asn = json.optString("asn", "N/A");
          info.isp = json.optString("org", "N/A");
          info.latitude = json.optDouble("latitude", 0d);
          info.longitude = json.optDouble("longitude", 0d);
        }
        else {
          Strings.modeName(mode);
          // The chain goes on only for empty input; for any other addr the record is returned with
          // defaults and ip set to host.
          if(TextUtils.isEmpty(addr)) {
            return IpInfo.lookup(8, host);
          }
        }

        break;
      }
      case 7: {
        try {
          OkHttpClient.Builder builder = new OkHttpClient.Builder();
          OkHttpClient client = builder.build();
          Request.Builder requestBuilder = new Request.Builder();
          // This branch ignores host and reads plain text from a fixed endpoint; the body replaces
          // ip only if AddressUtils.isIpAddress accepts it, otherwise the record keeps host and
          // defaults with no retry.
          requestBuilder.url("https://api.ipify.org");
          Response response = client.newCall(requestBuilder.build()).execute();
          try {
            String body = response.body().string();
            if(AddressUtils.isIpAddress(body)) {
              info.ip = body;
              info.hostname = AddressUtils.hostNameOf(body);
            }
          }
          catch (Throwable e) {
            try {
              response.close();
            }
            catch (Throwable closeError) {
              e.addSuppressed(closeError);
            }

            throw e;
          }
          response.close();
          // break inside the try leaves the switch after a completed exchange, so the catch's
          // fallback runs only on an exception.
          break;
        }
        catch (Exception e) {
          // Only an Exception from the request or body read lands here; an empty addr moves on to
          // mode 9, any other addr keeps the current record.
          Strings.modeName(mode);
          e.getMessage();
          if(TextUtils.isEmpty(addr)) {
            return IpInfo.lookup(9, host);
          }

          break;
        }
      }
      case 8: {
        try {
          OkHttpClient.Builder builder = new OkHttpClient.Builder();
          OkHttpClient client = builder.build();
          Request.Builder requestBuilder = new Request.Builder();
          // Same plain-text exchange as the branch above against another endpoint; this is the end
          // of the chain, so a failure returns the current record.
          requestBuilder.url("https://a.ident.me");
          Response response = client.newCall(requestBuilder.build()).execute();
          try {
            String body = response.body().string();
            if(AddressUtils.isIpAddress(body)) {
              info.ip = body;
              info.hostname = AddressUtils.hostNameOf(body);
            }
          }
          catch (Throwable e) {
            try {
              response.close();
            }
            catch (Throwable closeError) {
              e.addSuppressed(closeError);
            }

            throw e;
          }
          response.close();
          break;
        }
        catch (Exception e) {
          Strings.modeName(mode);
          e.getMessage();
          break;
        }
      }
      default:
        break;
    }

    Strings.modeName(mode);
    info.toString();
    return info;
  }

  @Override
  public final String toString() {
    String location = String.format(Locale.US, "%s (%s, %s)", this.country, this.region, this.city);
    StringBuilder builder = new StringBuilder("IP: ");
    builder.append(this.ip);
    builder.append("\nHost: ");
    builder.append(this.hostname);
    builder.append("\nISP: ");
    builder.append(this.isp);
    builder.append("\nASN: ");
    builder.append(this.asn);
    builder.append("\nPing: ");
    builder.append(this.ping);
    builder.append("\n");
    builder.append(location);
    builder.append("\nLatitude: ");
    builder.append(this.latitude);
    builder.append("\nLongitude: ");
    builder.append(this.longitude);
    return builder.toString();
  }
}

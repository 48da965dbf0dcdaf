/*
 * Stand-in for the EGame pay SDK's pay callback (cn.egame.terminal.paysdk), as EGameCharge uses it.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener
{
    void paySuccess(Map<String, String> result);

    void payFailed(Map<String, String> result, int errorCode);

    void payCancel(Map<String, String> result);
}

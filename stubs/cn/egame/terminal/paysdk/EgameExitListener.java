/*
 * Stand-in for the EGame pay SDK's exit callback (cn.egame.terminal.paysdk), as EGameCharge uses it.
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener
{
    void exit();

    void cancel();
}

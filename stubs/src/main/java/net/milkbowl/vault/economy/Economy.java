/* Stand-in of Vault's economy service, accounts by player name. */
package net.milkbowl.vault.economy;

public interface Economy {
    double getBalance(String name);

    boolean has(String name, double amount);

    void withdrawPlayer(String name, double amount);

    void depositPlayer(String name, double amount);

    String currencyNamePlural();
}

// Stand-in for Vault's Chat service, which the plug-ins declare but never use.
package net.milkbowl.vault.chat;

public abstract class Chat {
}

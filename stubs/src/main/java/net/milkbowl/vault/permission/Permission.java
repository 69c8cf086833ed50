// Stand-in for Vault's Permission service, which the plug-ins declare but never use.
package net.milkbowl.vault.permission;

public abstract class Permission {
}

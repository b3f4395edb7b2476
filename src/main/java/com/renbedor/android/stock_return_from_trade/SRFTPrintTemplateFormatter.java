/*
 * Builds the text of a return-from-trade receipt from one PrintPayload, either as a preview that
 * ends lines with an HTML break plus CRLF or as a print copy that ends lines with plain CRLF. Both
 * public entry points go through buildDocument. It resolves a TemplateStyle from the template
 * name, writes the title and the header fields in the order that style selects, appends the
 * caller's ready-made quantity blocks as they are, and ends with buildFooter. The separator width
 * comes from the printer name plus the style's delta. Null text fields print as empty strings, and
 * the class keeps no state between calls.
 */
package com.renbedor.android.stock_return_from_trade;

public final class SRFTPrintTemplateFormatter
{
    private static final String TITLE = "****RETURN FROM TRADE ITEMS****";

    private SRFTPrintTemplateFormatter()
    {
    }

    public static String buildPreview(PrintPayload payload)
    {
        return buildDocument(payload, false);
    }

    public static String buildPrint(PrintPayload payload)
    {
        return buildDocument(payload, true);
    }

    private static String buildDocument(PrintPayload payload, boolean isPrint)
    {
        // Reading payload.template first means a null payload fails here with a
        // NullPointerException; an unknown or null template name falls back to the default style.
        TemplateStyle style = resolveStyle(payload.template);
        StringBuilder builder = new StringBuilder();
        String lineBreak = lineBreak(isPrint);
        // The separator is computed once and reused in both the header and the footer. For
        // example, printer "W5920" with Template 1 (delta -2) gives 30 dashes, and any other
        // printer with the default style gives 37.
        String separator = separator(payload.selectedPrinter, style.separatorLengthDelta);

        // The title block goes either before the account fields or, when titleFirst is false,
        // after the user and document lines, so it is written exactly once.
        if (style.titleFirst)
        {
            appendLine(builder, TITLE, lineBreak);
            appendLine(builder, separator, lineBreak);
        }

        appendLine(builder, "Account Name : " + safe(payload.accountName), lineBreak);
        appendLine(builder, "Account Code : " + safe(payload.accountCode), lineBreak);
        // The document number is written once, either right after the account code or after the
        // user name, and is left out entirely when it is null, empty or only whitespace.
        if (style.documentAfterAccount)
        {
            appendDocumentNumber(builder, payload.documentNumber, lineBreak);
        }
        appendLine(builder, "Branch Name : " + safe(payload.branchName), lineBreak);
        appendLine(builder, "Branch Code : " + safe(payload.branchCode), lineBreak);
        // The audience line is written either before or after the warehouse fields, never both,
        // and only when it has non-whitespace text.
        if (style.audienceBeforeWarehouse)
        {
            appendAudience(builder, payload.audienceName, lineBreak);
        }
        appendLine(builder, "Warehouse Name : " + safe(payload.warehouseName), lineBreak);
        appendLine(builder, "Warehouse Code : " + safe(payload.warehouseCode), lineBreak);
        if (!style.audienceBeforeWarehouse)
        {
            appendAudience(builder, payload.audienceName, lineBreak);
        }
        appendLine(builder, "Date / Time : " + safe(payload.transactionDate), lineBreak);
        appendLine(builder, "User Name : " + safe(payload.userFullName), lineBreak);
        if (!style.documentAfterAccount)
        {
            appendDocumentNumber(builder, payload.documentNumber, lineBreak);
        }

        if (!style.titleFirst)
        {
            appendLine(builder, TITLE, lineBreak);
            appendLine(builder, separator, lineBreak);
        }

        // The quantity blocks are appended with no line break added, so they must carry their own
        // line endings. The trade block always appears (empty when null); the van block appears
        // only when it has non-whitespace text.
        builder.append(safe(payload.tradeQuantityData));
        if (hasText(payload.vanQuantityData))
        {
            builder.append(safe(payload.vanQuantityData));
        }

        builder.append(buildFooter(payload, isPrint, style, separator, lineBreak));
        return builder.toString();
    }

    private static String buildFooter(PrintPayload payload,
                                      boolean isPrint,
                                      TemplateStyle style,
                                      String separator,
                                      String lineBreak)
    {
        StringBuilder builder = new StringBuilder();
        // The returned total is printed exactly as given, while the exchanged total is formatted
        // here, for example 1500.5 becomes "1,500.5".
        String returnedTotal = "Total Value of Returned Items: " + safe(payload.totalValueReturnedItems);
        String exchangedTotal = "Total Value of Exchanged Items: "
                + SRConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(payload.vanTotalValueExchanged);

        if (isPrint)
        {
            builder.append(lineBreak);
            appendLine(builder, separator, lineBreak);
            // Both branches write the same returned-total line; compactFooter changes only the
            // trailing breaks at the end, one instead of two.
            if (style.compactFooter)
            {
                appendLine(builder, returnedTotal, lineBreak);
            } else
            {
                appendLine(builder, "Total Value of Returned Items: " + safe(payload.totalValueReturnedItems), lineBreak);
            }
            // Zero or negative exchanged totals are left out, so a return with no exchange prints
            // no exchanged line.
            if (payload.vanTotalValueExchanged > 0)
            {
                appendLine(builder, exchangedTotal, lineBreak);
            }
            builder.append(style.compactFooter ? lineBreak : lineBreak + lineBreak);
        } else
        {
            // The preview footer opens with an extra break and ends the separator with
            // "<br/>\r\n", which is the same value lineBreak has in preview mode. It adds no
            // trailing blank lines.
            builder.append("<br/>");
            appendLine(builder, separator, "<br/>\r\n");
            appendLine(builder, returnedTotal, lineBreak);
            if (payload.vanTotalValueExchanged > 0)
            {
                appendLine(builder, exchangedTotal, lineBreak);
            }
        }

        return builder.toString();
    }

    /**
     * hasText guarantees the value is non-null and not all whitespace, so it is appended without
     * safe().
     */
    private static void appendDocumentNumber(StringBuilder builder, String documentNumber, String lineBreak)
    {
        if (hasText(documentNumber))
        {
            appendLine(builder, "Document No : " + documentNumber, lineBreak);
        }
    }

    private static void appendAudience(StringBuilder builder, String audienceName, String lineBreak)
    {
        if (hasText(audienceName))
        {
            appendLine(builder, "Audience Name : " + audienceName, lineBreak);
        }
    }

    private static void appendLine(StringBuilder builder, String value, String lineBreak)
    {
        builder.append(value).append(lineBreak);
    }

    private static String lineBreak(boolean isPrint)
    {
        return isPrint ? "\r\n" : "<br/>\r\n";
    }

    private static String separator(String selectedPrinter, int separatorLengthDelta)
    {
        // Only the exact, case-sensitive name "W5920" gets the narrower base of 32. The floor of 8
        // is never reached by any delta resolveStyle returns, since the lowest is 32 - 3 = 29.
        int baseLength = "W5920".equals(selectedPrinter) ? 32 : 37;
        return repeat('-', Math.max(8, baseLength + separatorLengthDelta));
    }

    private static TemplateStyle resolveStyle(String template)
    {
        // Names are compared ignoring case but must otherwise match exactly, including the text in
        // parentheses for templates 3 and 4. equalsIgnoreCase returns false for null, so a null
        // name reaches the default.
        if ("Template 1".equalsIgnoreCase(template))
        {
            return new TemplateStyle(true, false, false, -2, false);
        }
        if ("Template 2".equalsIgnoreCase(template))
        {
            return new TemplateStyle(false, true, false, -1, false);
        }
        if ("Template 3 (with per product discount)".equalsIgnoreCase(template))
        {
            return new TemplateStyle(false, false, true, 0, false);
        }
        if ("Template 4 (without per product discount)".equalsIgnoreCase(template))
        {
            return new TemplateStyle(true, true, false, 1, false);
        }
        if ("Template 5".equalsIgnoreCase(template))
        {
            return new TemplateStyle(false, true, true, 2, true);
        }
        if ("Template 6".equalsIgnoreCase(template))
        {
            return new TemplateStyle(true, false, true, 0, false);
        }
        if ("Template 7".equalsIgnoreCase(template))
        {
            return new TemplateStyle(false, false, false, -3, true);
        }
        // The default puts the title after the header, the document number last and the audience
        // after the warehouse, and uses the base separator width with the two-break print footer.
        return new TemplateStyle(false, false, false, 0, false);
    }

    private static boolean hasText(String value)
    {
        // Null, "" and "   " all count as having no text.
        return value != null && !value.trim().isEmpty();
    }

    private static String safe(String value)
    {
        return value == null ? "" : value;
    }

    /**
     * When called from separator, length is at least 8, so the loop always runs.
     */
    private static String repeat(char character, int length)
    {
        StringBuilder builder = new StringBuilder(length);
        for (int index = 0; index < length; index++)
        {
            builder.append(character);
        }
        return builder.toString();
    }

    /**
     * Holds five layout switches, read only by buildDocument and buildFooter; each template name
     * in resolveStyle maps to one fixed combination.
     */
    private static final class TemplateStyle
    {
        /**
         * True puts the title and separator above the account fields; false puts them after the
         * header fields, just before the quantity blocks.
         */
        final boolean titleFirst;
        /**
         * True writes the document number right after the account code; false writes it after the
         * user name.
         */
        final boolean documentAfterAccount;
        /**
         * True writes the audience line before the warehouse fields; false writes it after them.
         */
        final boolean audienceBeforeWarehouse;
        /**
         * Added to the printer's base width of 32 or 37 dashes; the value may be negative.
         */
        final int separatorLengthDelta;
        /**
         * In print mode, true ends the footer with one line break instead of two; preview mode
         * ignores it.
         */
        final boolean compactFooter;

        private TemplateStyle(boolean titleFirst,
                              boolean documentAfterAccount,
                              boolean audienceBeforeWarehouse,
                              int separatorLengthDelta,
                              boolean compactFooter)
        {
            this.titleFirst = titleFirst;
            this.documentAfterAccount = documentAfterAccount;
            this.audienceBeforeWarehouse = audienceBeforeWarehouse;
            this.separatorLengthDelta = separatorLengthDelta;
            this.compactFooter = compactFooter;
        }
    }

    /**
     * Immutable input for one document: every field is public final and set only by the
     * constructor. Any String field may be null, because the formatter passes each one through
     * safe(), hasText() or a null-tolerant equals call.
     */
    public static final class PrintPayload
    {
        public final String template;
        public final String selectedPrinter;
        public final String accountName;
        public final String accountCode;
        public final String branchName;
        public final String branchCode;
        public final String warehouseName;
        public final String warehouseCode;
        public final String audienceName;
        public final String transactionDate;
        public final String userFullName;
        public final String documentNumber;
        public final String tradeQuantityData;
        /**
         * Printed verbatim, so it must already be formatted, unlike vanTotalValueExchanged, which
         * goes through TWO_DECIMAL_AND_COMMA_FORMATTER.
         */
        public final String totalValueReturnedItems;
        public final String vanQuantityData;
        public final double vanTotalValueExchanged;

        public PrintPayload(String template,
                            String selectedPrinter,
                            String accountName,
                            String accountCode,
                            String branchName,
                            String branchCode,
                            String warehouseName,
                            String warehouseCode,
                            String audienceName,
                            String transactionDate,
                            String userFullName,
                            String documentNumber,
                            String tradeQuantityData,
                            String totalValueReturnedItems,
                            String vanQuantityData,
                            double vanTotalValueExchanged)
        {
            this.template = template;
            this.selectedPrinter = selectedPrinter;
            this.accountName = accountName;
            this.accountCode = accountCode;
            this.branchName = branchName;
            this.branchCode = branchCode;
            this.warehouseName = warehouseName;
            this.warehouseCode = warehouseCode;
            this.audienceName = audienceName;
            this.transactionDate = transactionDate;
            this.userFullName = userFullName;
            this.documentNumber = documentNumber;
            this.tradeQuantityData = tradeQuantityData;
            this.totalValueReturnedItems = totalValueReturnedItems;
            this.vanQuantityData = vanQuantityData;
            this.vanTotalValueExchanged = vanTotalValueExchanged;
        }
    }
}

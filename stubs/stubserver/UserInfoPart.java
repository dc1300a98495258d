package stubserver;

import java.util.Map;

/**
 * Lets an area add its fields to every UserInfo the server answers (follow flags and counts,
 * online, ...). `viewerId` is who asks (null when unknown); `info` already has the core fields.
 */
@FunctionalInterface
public interface UserInfoPart {
    void fill(User user, Long viewerId, Map<String, Object> info);
}
